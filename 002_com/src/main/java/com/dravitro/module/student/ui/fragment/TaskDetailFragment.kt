/*
 * Declares an empty class with no members or behavior.
 */
package com.dravitro.module.student.ui.fragment

class TaskDetailFragment
