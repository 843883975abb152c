// Stand-in for kotlin.Unit under its renamed name.
package base

object Unit
