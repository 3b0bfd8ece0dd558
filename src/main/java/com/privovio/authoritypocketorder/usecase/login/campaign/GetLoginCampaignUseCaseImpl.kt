/*
 * Always succeeds with one fixed campaign, so callers of this invoke never receive a failure.
 */
package com.privovio.authoritypocketorder.usecase.login.campaign

abstract class GetLoginCampaignUseCaseImpl : GetLoginCampaignUseCase {
    override suspend operator fun invoke(): Result<Campaign> {
        // A new Campaign is built on every call, with no lookup or caching.
        return Result.success(
            Campaign(
                image = "https://i.imgur.com/aFa9q4q.png",
                url = "https://www.brokerage.example/EDM/landingpage/index.html?utm_source=MKK000"
            )
        )
    }
}
