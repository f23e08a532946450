package com.velsavik.sdk.utils

/**
 * The Luhn check digit test of a card number; anything but digits fails.
 */
class Luhn(private val number: String?) {

    fun check(): Boolean {
        val digits = number ?: return false
        if (digits.isEmpty() || !digits.all { it.isDigit() }) return false
        var sum = 0
        digits.reversed().forEachIndexed { index, c ->
            var d = c - '0'
            if (index % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }
}
