/*
 * Presents several member scopes as one by querying each in array order and joining the answers.
 * Variable, function and descriptor lookups pass straight through for a single scope and fold
 * results with ScopeMerger.concat otherwise. Classifier lookup prefers a non-expect declaration
 * over an expect one, and the name queries union the children's names.
 */
package scope

import scope.descriptors.CallableDescriptor
import scope.descriptors.ClassDescriptorImpl
import scope.descriptors.ClassifierDescriptor
import scope.descriptors.DeclarationDescriptor
import scope.location.LookupLocation
import scope.names.Name
import scope.support.MemberScopes
import scope.util.ScopeMerger

class ChainedMemberScope(
    val debugName: String,
    val scopes: Array<MemberScope>
) : MemberScope {

    override fun toString() = debugName

    /**
     * Zero scopes give an empty list, and one scope returns its own collection unchanged.
     * Functions and descriptors below follow the same three cases.
     */
    override fun getContributedVariables(name: Name, location: LookupLocation?): Collection<CallableDescriptor> =
        if (scopes.size == 0) {
            emptyList()
        } else if (scopes.size == 1) {
            scopes[0].getContributedVariables(name, location)
        } else {
            // The fold starts at null, so concat gets no accumulator for the first scope. If it
            // still ends at null, an empty set is returned.
            var mutableList: Collection<CallableDescriptor>? = null
            scopes.forEach { scope ->
                mutableList = ScopeMerger.concat(mutableList, scope.getContributedVariables(name, location))
            }

            mutableList ?: emptySet()
        }

    /**
     * Returns the first classifier that is not an expect ClassDescriptorImpl, and keeps expect
     * classes only as a fallback. Example: if scope 0 yields an expect X and scope 1 an actual X,
     * scope 1's is returned; if both are expect, scope 0's is.
     */
    override fun getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        var foundDescriptor: ClassifierDescriptor? = null
        for (scope in scopes) {
            val descriptor = scope.getContributedClassifier(name, location)
            if (descriptor != null) {
                if (descriptor !is ClassDescriptorImpl || !descriptor.isExpect()) {
                    return descriptor
                }

                if (foundDescriptor == null) {
                    foundDescriptor = descriptor
                }
            }
        }
        return foundDescriptor
    }

    override fun getContributedFunctions(name: Name, location: LookupLocation?): Collection<CallableDescriptor> =
        if (scopes.size == 0) {
            emptyList()
        } else if (scopes.size == 1) {
            scopes[0].getContributedFunctions(name, location)
        } else {
            var mutableList: Collection<CallableDescriptor>? = null
            scopes.forEach { scope ->
                mutableList = ScopeMerger.concat(mutableList, scope.getContributedFunctions(name, location))
            }

            mutableList ?: emptySet()
        }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): Collection<DeclarationDescriptor> =
        if (scopes.size == 0) {
            emptyList()
        } else if (scopes.size == 1) {
            scopes[0].getContributedDescriptors(kindFilter, nameFilter)
        } else {
            var mutableList: Collection<DeclarationDescriptor>? = null
            scopes.forEach { scope ->
                mutableList = ScopeMerger.concat(mutableList, scope.getContributedDescriptors(kindFilter, nameFilter))
            }

            mutableList ?: emptySet()
        }

    override fun getFunctionNames(): Set<Name> {
        // LinkedHashSet drops duplicates across scopes while keeping first-seen order.
        // getVariableNames uses the same pattern.
        val result = LinkedHashSet<Name>()
        for (scope in scopes) {
            result.addAll(scope.getFunctionNames())
        }
        return result
    }

    override fun getVariableNames(): Set<Name> {
        val result = LinkedHashSet<Name>()
        for (scope in scopes) {
            result.addAll(scope.getVariableNames())
        }
        return result
    }

    /**
     * The result may be null, and the merge rule is left to MemberScopes.collectClassifierNames.
     */
    override fun getClassifierNames(): Set<Name>? {
        return MemberScopes.collectClassifierNames(scopes.asIterable())
    }
}
