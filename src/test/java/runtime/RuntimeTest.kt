/*
 * Tests the runtime package's array iterator, its collection-to-array conversion, and the text and
 * equality of Lambda and ClassReference.
 */
package runtime

import org.junit.Assert.*
import org.junit.Test

class RuntimeTest {
    // Iterates the array in order, then throws NoSuchElementException.
    @Test fun arrayIterator() {
        val i = iterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), i.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { i.next() }
    }

    // Both forms follow the iterator when size disagrees; caller array reused with a null marker or replaced by its type.
    @Test fun collectionToArray() {
        // A collection whose reported size n can disagree with what its iterator yields: c(2, 1,
        // 2, 3, 4) claims two but gives four.
        fun c(n: Int, vararg e: Any?) = object : AbstractCollection<Any?>() { override val size = n; override fun iterator() = e.iterator() }
        assertArrayEquals(arrayOf(1, 2, 3, 4), toTypedArray(c(2, 1, 2, 3, 4)))
        assertArrayEquals(arrayOf(1), toTypedArray(c(3, 1)))
        assertEquals(0, toTypedArray(c(2)).size)
        // One slot cannot hold three elements, so a new array is returned.
        assertArrayEquals(arrayOf(1, 2, 3), toTypedArray(c(1, 1, 2, 3), arrayOfNulls(1)))
        val big = arrayOf<Any?>("x", "x", "x")
        assertSame(big, toTypedArray(c(3, 1), big))
        // 1 is written, null marks the end at index 1, and the third 'x' is left as it was.
        assertArrayEquals(arrayOf(1, null, "x"), big)
        assertArrayEquals(arrayOf(null), toTypedArray(c(0), arrayOf("x")))
        @Suppress("UNCHECKED_CAST") val r = toTypedArray(c(3, "a", "b"), arrayOfNulls<String>(1) as Array<Any?>)
        assertEquals(listOf(String::class.java, "a", "b"), listOf(r.javaClass.componentType, *r))
    }

    // Lambda text through ReflectionSupport; ClassReference equal by class only.
    @Test fun text() {
        val f = object : Lambda<Int>(1), (String) -> Int { override fun invoke(p1: String) = p1.length }
        assertEquals("Function1<java.lang.String, java.lang.Integer>", f.toString())
        val r = ClassReference(String::class.java, "a")
        // The second constructor argument plays no part in equality, and hashCode is the Java
        // class's.
        assertEquals(listOf(r, r.hashCode()), listOf(ClassReference(String::class.java, "b"), String::class.java.hashCode()))
        assertNotEquals(r, ClassReference(Int::class.java, "a"))
        assertEquals("class java.lang.String (Kotlin reflection is not available)", r.toString())
    }
}
