/*
 * Supplies the login campaign, reporting success or failure through a Result.
 */
package com.privovio.authoritypocketorder.usecase.login.campaign

interface GetLoginCampaignUseCase {
    suspend operator fun invoke(): Result<Campaign>
}
