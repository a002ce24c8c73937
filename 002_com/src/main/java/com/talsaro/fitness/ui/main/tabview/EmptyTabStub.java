package com.talsaro.fitness.ui.main.tabview;

/**
 * Declares no members; being package-private, it is visible only inside this package.
 */
class EmptyTabStub {
}
