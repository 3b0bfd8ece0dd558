/*
 * Which screen's tutorial to show.
 */
package com.privovio.elsafen.view.tutorial

enum class TutorialType {
    VIP_MAIN
}
