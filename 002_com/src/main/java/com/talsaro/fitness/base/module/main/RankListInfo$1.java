/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talsaro.fitness.base.module.main;

class RankListInfo$1 {
}
