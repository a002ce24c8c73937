/*
 * Declares a class with no fields or methods.
 */
package com.talsaro.fitness.base.controller.request;

public class RequestUtil
{
}
