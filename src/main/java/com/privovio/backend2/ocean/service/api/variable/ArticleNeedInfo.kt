/*
 * What a caller needs of an article when it asks the forum for its detail; handed on unread.
 */
package com.privovio.backend2.ocean.service.api.variable

class ArticleNeedInfo
