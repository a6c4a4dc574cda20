// Stand-in for the image library's registry entry.
package registry

class RegistryEntry(
    @JvmField val dataClass: Class<*>,
    @JvmField val resourceClass: Class<*>,
)
