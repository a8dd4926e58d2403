/*
 * Kotlin shorthand: a millisecond timestamp formatted by DateUtils.format with the given pattern.
 */
package unnamed

fun Long.formatTo(pattern: String): String = DateUtils.format(this, pattern)
