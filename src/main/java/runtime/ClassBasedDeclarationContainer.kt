package runtime

import kotlin.reflect.KDeclarationContainer

/**
 * Represents a container of declarations where all declarations can be mapped to a [Class] object.
 */
internal interface ClassBasedDeclarationContainer : KDeclarationContainer {
    /**
     * The [Class] object to which all declarations in this container are mapped.
     */
    public val jClass: Class<*>
}
