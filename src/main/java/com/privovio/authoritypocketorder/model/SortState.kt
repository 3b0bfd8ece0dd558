/*
 * The direction a list is sorted in.
 */
package com.privovio.authoritypocketorder.model

enum class SortState { Descend, Ascend }
