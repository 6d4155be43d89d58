/*
 * Wraps a function as a thunk. Kind 0 casts the result to MemberScope and unwraps a
 * LazyMemberScope; every other kind runs the function for its side effects and returns true.
 */
package scope

class ScopeThunk(val function: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val memberScope = function.invoke() as MemberScope
                return if (memberScope is LazyMemberScope) {
                    memberScope.unwrap()
                } else memberScope
            }
            1 -> {
                function()
                return true
            }
            else -> {
                function()
                return true
            }
        }
    }
}
