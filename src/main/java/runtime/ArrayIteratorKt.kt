package runtime

/**
 * Returns an [Iterator] to iterate over the elements of the array.
 */
public fun <T> iterator(array: Array<T>): kotlin.collections.Iterator<T> {
    // Each call returns a new iterator that starts at the first element.
    return ArrayIterator(array)
}
