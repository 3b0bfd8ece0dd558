/*
 * What a blueprint page component gets from the page that hosts it: the app's main navigation.
 */
package com.privovio.productionline.template.blueprint

import androidx.navigation.NavHostController

class PageContext(val mainNavController: NavHostController)
