/*
 * Declares an empty package-private class with no members.
 */
package com.talsaro.fitness.common.ui;

class EmptyCell {
}
