/*
 * Appends fake overrides to the caller-owned result list after resolving their unknown visibility.
 * Any override conflict throws IllegalStateException naming the owner and both descriptors.
 */
package scope

import scope.descriptors.CallableMemberDescriptor
import scope.overriding.OverridingStrategy
import scope.overriding.OverridingUtil

class FakeOverrideCollector(
    val result: ArrayList<CallableMemberDescriptor>,
    val owner: OwningScope
) : OverridingStrategy() {
    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
        OverridingUtil.resolveUnknownVisibility(fakeOverride, null)
        result.add(fakeOverride)
    }

    override fun overrideConflict(fromSuper: CallableMemberDescriptor?, fromCurrent: CallableMemberDescriptor) {
        throw IllegalStateException("Conflict in scope of " + owner.name + ": " + fromSuper + " vs " + fromCurrent)
    }
}
