package runtime

private val EMPTY = arrayOf<Any?>()

/**
 * Returns an array containing all of the elements of [collection].
 *
 * The returned array is safe to modify and it is not backed by the collection.
 */
@JvmName("collectionToArray")
internal fun toTypedArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Size and iterator may disagree if the collection changes; either reporting empty yields the
    // shared empty array.
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY
    // Sized from size, but the loop handles an iterator that yields more or fewer elements.
    var objects = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        objects[i++] = iterator.next()
        // When full and more remain, grow: i = 10 gives (31 ushr 1) = 15; on overflow cap at
        // Int.MAX_VALUE - 2.
        if (i >= objects.size) {
            if (!iterator.hasNext())
                return objects
            // grow by about half, up to the largest allowed array size
            objects = objects.copyOf((i * 3 + 1).ushr(1).let { if (it <= i) (if (i < Int.MAX_VALUE - 2) (Int.MAX_VALUE - 2) else throw OutOfMemoryError()) else it })
        } else if (!iterator.hasNext()) {
            // Fewer elements than size: trim to the count actually read.
            return objects.copyOf(i)
        }
    }
}

/**
 * Returns an array containing all of the elements of [collection].
 * If the collection fits in the specified array with room to spare
 * (i.e., the array has more elements than the collection),
 * the element in the array immediately following the end of the collection is set to `null`.
 */
@JvmName("collectionToArray")
@Suppress("UNCHECKED_CAST")
internal fun toTypedArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        if (array.size > 0)
            // An empty collection still marks the end with null at index 0.
            array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0)
            array[0] = null
        return array
    }
    // Reuse the caller's array only if it fits; otherwise allocate one of the same component type.
    var objects = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        objects[i++] = iterator.next()
        if (i >= objects.size) {
            if (!iterator.hasNext())
                return objects
            // grow by about half, up to the largest allowed array size
            objects = objects.copyOf((i * 3 + 1).ushr(1).let { if (it <= i) (if (i < Int.MAX_VALUE - 2) (Int.MAX_VALUE - 2) else throw OutOfMemoryError()) else it })
        } else if (!iterator.hasNext()) {
            // In the caller's array, null after the last element marks the end; i < size here, so
            // the index is valid.
            return (if (array !== objects) objects.copyOf(i) else objects.apply { set(i, null) })
        }
    }
}
