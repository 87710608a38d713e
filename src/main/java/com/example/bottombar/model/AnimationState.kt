/*
 * Names two phases of an animation, a start and a finish.
 */
package com.example.bottombar.model

enum class AnimationState {
    Start,
    Finish
}
