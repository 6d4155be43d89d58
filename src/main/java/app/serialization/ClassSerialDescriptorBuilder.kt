/*
 * Collects a descriptor's elements in order: addElement appends to four parallel lists, so index i
 * in each list refers to the same element.
 */
package app.serialization

class ClassSerialDescriptorBuilder internal constructor(

    val serialName: String
) {

    val elementNames: ArrayList<String> = ArrayList<String>() // element names, in the order they were added

    val elementNameSet: HashSet<String> = HashSet<String>() // same names as a set, to detect duplicates
    val elementDescriptors: ArrayList<SerialDescriptor> = ArrayList<SerialDescriptor>()
    val elementAnnotations: ArrayList<List<Annotation>> = ArrayList<List<Annotation>>()
    val elementOptionals: ArrayList<Boolean> = ArrayList<Boolean>()





    /**
     * The duplicate check runs before any append, so a repeated name throws and leaves all four
     * lists the same length; each new element starts with no annotations and as not optional.
     */
    fun addElement(elementName: String, descriptor: SerialDescriptor) {
        if (!elementNameSet.add(elementName)) {
            throw IllegalArgumentException("Element with name '$elementName' is already registered in $serialName")
        }
        elementNames.add(elementName)
        elementDescriptors.add(descriptor)
        elementAnnotations.add(emptyList())
        elementOptionals.add(false)
    }
}
