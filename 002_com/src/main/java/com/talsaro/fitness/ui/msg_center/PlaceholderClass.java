/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.fitness.ui.msg_center;

class PlaceholderClass {
}
