package com.privovio.productionline.template.blueprint.componentmanager.subcomponent.firstloginprocess

/**
 * 首登流程的會用到的文字
 */
data class ProcessDisplayText(
    val isLoginNegateText: String,
    val isLoginPositiveText: String,
    val openAuthoritySuccessButtonText: String
)
