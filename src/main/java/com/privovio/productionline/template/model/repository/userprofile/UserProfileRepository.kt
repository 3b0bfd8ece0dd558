/*
 * The signed-in member's profile: changing the photo yields the new photo's URL.
 */
package com.privovio.productionline.template.model.repository.userprofile

import java.io.File

interface UserProfileRepository {
    suspend fun changeUserPhoto(image: File): Result<String>
}
