/*
 * Changes the user's photo through the profile repository, passing the image file and its Result
 * straight through.
 */
package com.privovio.productionline.template.model.usecase.user

import com.privovio.productionline.template.model.repository.userprofile.UserProfileRepository
import java.io.File

class ChangeUserPhotoUseCase(
    private val userProfileRepository: UserProfileRepository
) {
    suspend operator fun invoke(image: File): Result<String> {
        return userProfileRepository.changeUserPhoto(image)
    }
}
