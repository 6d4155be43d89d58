/*
 * Routes a view's attach and detach callbacks by kind. Kind 0 keeps an AccessibilityHost's two
 * AccessibilityManager listeners registered only while the view is attached. Kind 1 checks a
 * ContainerView's ancestors on detach. Any other kind, on detach, unregisters this listener and
 * calls cancel(null) on the target.
 */
package app.ui5

import com.fenrevio.app.R

/**
 * target is cast on each callback according to kind, so a target of the wrong type fails with
 * ClassCastException at attach or detach, not at construction.
 */
class ViewAttachListener(val target: Any, val kind: Int) : android.view.View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: android.view.View) {
        when (kind) {
            0 -> {
                val host = target as AccessibilityHost
                val am = host.accessibilityManager
                am.addAccessibilityStateChangeListener(host.stateChangeListener)
                am.addTouchExplorationStateChangeListener(host.touchExplorationListener)
            }
        }
    }

    override fun onViewDetachedFromWindow(v: android.view.View) {
        when (kind) {
            1 -> {
                val container = target as ContainerView
                // The detach hook only runs when no ancestor view carries the boolean tag
                val anyAncestorTagged = generateSequence(container.parent) { it.parent }
                    .filterIsInstance<android.view.View>()
                    .any { view ->
                        val tag = view.getTag(R.id.tag_group) as? Boolean
                        // A missing or non-Boolean tag counts as false. The walk stops at the
                        // first view tagged true, and it skips non-View parents but still visits
                        // their parents.
                        tag ?: false
                    }
                if (!anyAncestorTagged) {
                    container.onUntaggedDetach()
                }
            }
            0 -> {
                val host = target as AccessibilityHost
                // Removing pendingRunnable first keeps it from running after the view has left the
                // window.
                host.handler.removeCallbacks(host.pendingRunnable)
                val am = host.accessibilityManager
                am.removeAccessibilityStateChangeListener(host.stateChangeListener)
                am.removeTouchExplorationStateChangeListener(host.touchExplorationListener)
            }
            else -> {
                // Unregistering first means a later attach and detach of the same view won't call
                // cancel again.
                v.removeOnAttachStateChangeListener(this)
                (target as Y5.A0).cancel(null)
            }
        }
    }

    private fun attachHook(v: android.view.View) {}

    private fun detachHook(v: android.view.View) {}
}
