// Stand-ins for the library's constraints (package constraints).
package constraints

class DurationConstraint(
    @JvmField val min: Long?,
    @JvmField val max: Long?,
)

class SizeConstraint
