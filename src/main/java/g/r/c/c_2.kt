@file:JvmName("c_2")

package g.r.c

/**
 * Zero length, so it can be shared by every empty result without being changed.
 */
private val a = arrayOfNulls<Any>(0)

// Copies the collection into a new array, growing it if the collection yields more elements than its size reported
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0)
        return a
    val it = collection.iterator()
    // Size may report elements the iterator no longer yields; that case also returns the empty
    // array.
    if (!it.hasNext())
        return a
    var result = arrayOfNulls<Any>(size)

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext())
                return result

            // Example: i = 4 gives (13 >>> 1) = 6.
            val presumablyMore: Int = (i * 3 + 1).ushr(1)  // ceil(i*1.5)
            // If the growth does not exceed i, it overflowed, so cap at Int.MAX_VALUE - 2, or
            // throw once i has reached that.
            val newSize = if (presumablyMore > i) presumablyMore else {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        }
        else if (!it.hasNext()) return result.copyOf(i)
    }
}

// Copies the collection into the given array if it fits, otherwise into a new array of the same component type
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) array[0] = null
        return array
    }

    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }

    // Reflection keeps the caller's component type when the given array is too small.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size) as Array<Any?>

    var i = 0;
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext())
                return result

            val presumablyMore: Int = (i * 3 + 1).ushr(1)  // ceil(i*1.5)
            val newSize = if (presumablyMore > i) presumablyMore else {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        }
        else if (!it.hasNext()) {
            // When the caller's array had room to spare, the slot after the last element is nulled
            // to mark the end.
            if (result === array) {
                result[i] = null
                return result
            }
            else {
                return result.copyOf(i)
            }
        }
    }
}
