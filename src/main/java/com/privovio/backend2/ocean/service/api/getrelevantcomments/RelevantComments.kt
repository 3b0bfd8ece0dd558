/*
 * The replies of one article in the relevant-comments answer (article id → this).
 */
package com.privovio.backend2.ocean.service.api.getrelevantcomments

data class RelevantComments(val comments: List<Comment>? = null)
