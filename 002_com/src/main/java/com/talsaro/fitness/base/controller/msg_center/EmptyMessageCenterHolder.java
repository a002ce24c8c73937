/*
 * Declares an empty package-private class that holds no state and has no behavior.
 */
package com.talsaro.fitness.base.controller.msg_center;

class EmptyMessageCenterHolder {
}
