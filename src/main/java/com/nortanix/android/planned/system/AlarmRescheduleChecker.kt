/*
 * Reports whether every passed Boolean is true; a call with no arguments yields true.
 */
package com.nortanix.android.planned.system

fun Boolean.Companion.allTrue(vararg values: Boolean): Boolean = values.all { it }
