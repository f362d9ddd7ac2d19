/*
 * Gives a class reference that compares, hashes and prints only through its Java class. Asking for
 * its members throws because Kotlin reflection is unavailable.
 */
package runtime

import kotlin.reflect.KCallable

/**
 * Class reference used when Kotlin reflection is not available.
 */
internal class ClassReference(override val jClass: Class<*>, moduleName: String) : ClassBasedDeclarationContainer {
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError("Kotlin reflection is not available")

    /**
     * Equality ignores the module name.
     */
    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    override fun toString() = jClass.toString() + " " + "(Kotlin reflection is not available)"
}
