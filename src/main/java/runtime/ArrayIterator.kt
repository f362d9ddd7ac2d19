package runtime

/**
 * An [Iterator] over a Java array giving access to its elements.
 */
internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index: Int = 0

    public override fun hasNext(): Boolean = index < array.size

    public override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next() leaves the position unchanged.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

/**
 * Returns an [Iterator] to iterate over the elements of the array.
 */
public fun <T> iterator(array: Array<T>): kotlin.collections.Iterator<T> {
    // Each call returns a new iterator that starts at the first element.
    return ArrayIterator(array)
}
