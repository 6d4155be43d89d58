/*
 * Runs one of several no-argument actions, chosen by an integer kind, against a stored receiver
 * and returns that action's result. Each kind casts the receiver to the type it needs, so a
 * mismatched receiver throws a ClassCastException. Kinds 2 and 3 start a load, 4 and 5 dismiss a
 * helper, 7 runs a callback while its target is inactive, 9 sets up content capture for a view,
 * and 10 clears focus. Any other kind reads a value from a focusable view. Kind 6 flushes the
 * holder's pending focus work in three ordered passes: properties nodes are expanded into the
 * focus targets beneath them, event nodes are refreshed or handed to those targets, and then each
 * collected target recomputes its state.
 */
package app.startup

import android.net.VpnService
import android.view.View
import androidx.lifecycle.viewModelScope
import app.activity.ConnectionHelperHolder
import app.focus.FocusCallbackNode
import app.focus.FocusNodeHolder
import app.focus.FocusStateKind
import app.focus.FocusTarget
import app.focus.getFocusState
import app.focus.refreshFocusEventNodes
import app.loader.LoaderViewModel
import app.modifier.ModifierNode
import app.node.DelegatingNode
import app.node.addLayoutNodeChildren
import app.node.pop
import app.splash.SplashUiState
import app.splash.SplashViewModel
import app.vector.NodeVector
import app.view.FocusableView
import com.fenrevio.app.presentation.MainActivity
import kotlinx.coroutines.launch

/**
 * The kind is fixed at construction, so each instance always takes the same branch; one class can
 * therefore stand in for many different lambdas.
 */
class FocusActionHandler(private val kind: Int, private val receiver: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2, 3 -> (receiver as LoaderViewModel).run {
            // The launch returns a Job, and the Unit below makes the branch's result Unit rather
            // than that job.
            viewModelScope.launch { load() }
            Unit
        }
        4, 5 -> (receiver as ConnectionHelperHolder).dismiss()
        6 -> {
            // The properties, targets and event sets all belong to the holder and are shared
            // across the passes; targets gathered in the first pass are read by the second pass
            // and consumed by the third.
            val h = receiver as FocusNodeHolder
            val propertiesNodes = h.focusPropertiesNodes
            val targets = h.focusTargetNodes
            // 0x400 is the focus-target node kind; collect every focus target under each invalidated properties node.
            propertiesNodes.forEach { propertiesNode ->
                val owner = propertiesNode as ModifierNode
                val self = owner.node
                // A detached properties node is not searched, but it is still removed by the clear
                // after this loop.
                if (self.isAttached) {
                    // The node itself and its delegates
                    var node: ModifierNode? = self
                    // The stack is created lazily, only when a delegating node has two or more
                    // delegates carrying the bit; with at most one, the walk moves in place
                    // without allocating.
                    var stack: NodeVector<ModifierNode>? = null
                    while (node != null) {
                        if (node is FocusTarget) {
                            targets.add(node)
                        } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                            var delegate = node.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x400) != 0) {
                                    // Example: delegates A, B and C all carry the bit. A becomes
                                    // node (count 1). At B, the pending A is pushed, node is set
                                    // to null, and B is pushed. C is then pushed, so count ends at
                                    // 3 and the walk resumes from the stack.
                                    if (++count == 1) {
                                        node = delegate
                                    } else {
                                        if (stack == null) stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                        if (node != null) {
                                            stack.add(node)
                                            node = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            // With exactly one matching delegate, node already points to it, so
                            // continue re-examines it without popping; with zero or several, the
                            // next node comes from the stack.
                            if (count == 1) continue
                        }
                        // The loop ends when this yields null.
                        node = pop(stack)
                    }
                    // Then its children
                    val root = owner.node
                    // Visiting children is allowed only on an attached node, and an unattached one
                    // throws here instead of being walked.
                    if (!root.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    // Branches acts as a depth-first work stack of chain heads: the last one added
                    // is the first one removed.
                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = root.child
                    // When root has no modifier child, the stack is seeded through
                    // addLayoutNodeChildren instead.
                    if (firstChild == null) addLayoutNodeChildren(branches, root) else branches.add(firstChild)
                    while (branches.isNotEmpty()) {
                        val top = branches.removeAt(branches.size - 1)
                        // If top's aggregateChildKindSet lacks the bit, its chain is not scanned;
                        // only addLayoutNodeChildren is called on it.
                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                            addLayoutNodeChildren(branches, top)
                            continue
                        }
                        // Walks down the child chain to the first node carrying the bit and
                        // expands it and its delegates as above. That branch never calls
                        // addLayoutNodeChildren on top.
                        var branch: ModifierNode? = top
                        while (branch != null) {
                            if ((branch.kindSet and 0x400) != 0) {
                                var current: ModifierNode? = branch
                                var childStack: NodeVector<ModifierNode>? = null
                                while (current != null) {
                                    if (current is FocusTarget) {
                                        targets.add(current)
                                    } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                        var delegate = current.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                if (++count == 1) {
                                                    current = delegate
                                                } else {
                                                    if (childStack == null) childStack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                    if (current != null) {
                                                        childStack.add(current)
                                                        current = null
                                                    }
                                                    childStack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) continue
                                    }
                                    current = pop(childStack)
                                }
                                // Only the first node with the bit in each chain is expanded; the
                                // scan of that chain stops here.
                                break
                            }
                            branch = branch.child
                        }
                    }
                }
            }
            // Cleared before the event pass because that pass reads only targets; the emptiness
            // check near the end relies on this.
            propertiesNodes.clear()

            val eventNodes = h.focusEventNodes
            // Targets recorded here are refreshed in the target pass even when their state does
            // not change.
            val invalidatedTargets = h.focusTargetsWithInvalidatedFocusEvents
            // Refresh each invalidated event node from the focus targets it observes, unless a target refresh will do it.
            eventNodes.forEach { eventNode ->
                val owner = eventNode as ModifierNode
                val self = owner.node
                if (!self.isAttached) {
                    // A detached event node is reported Inactive without any search for targets.
                    eventNode.onFocusEvent(FocusStateKind.Inactive)
                } else {
                    // hasMultipleTargets turns true when a second target is seen, and lastTarget
                    // holds the most recent one. needsUpdate drops to false once any observed
                    // target is already queued, because the target pass will refresh this node.
                    var hasMultipleTargets = false
                    var lastTarget: FocusTarget? = null
                    var stack: NodeVector<ModifierNode>? = null
                    var needsUpdate = true
                    var node: ModifierNode? = self
                    while (node != null) {
                        if (node is FocusTarget) {
                            if (lastTarget != null) hasMultipleTargets = true
                            if (targets.contains(node)) {
                                invalidatedTargets.add(node)
                                needsUpdate = false
                            }
                            lastTarget = node
                        } else if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                            var delegate = node.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindSet and 0x400) != 0) {
                                    if (++count == 1) {
                                        node = delegate
                                    } else {
                                        if (stack == null) stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                        if (node != null) {
                                            stack.add(node)
                                            node = null
                                        }
                                        stack.add(delegate)
                                    }
                                }
                                delegate = delegate.child
                            }
                            if (count == 1) continue
                        }
                        node = pop(stack)
                    }
                    val root = owner.node
                    if (!root.isAttached) {
                        throw IllegalStateException("visitChildren called on an unattached node")
                    }
                    val branches = NodeVector(arrayOfNulls<ModifierNode>(16))
                    val firstChild = root.child
                    if (firstChild == null) addLayoutNodeChildren(branches, root) else branches.add(firstChild)
                    while (branches.isNotEmpty()) {
                        val top = branches.removeAt(branches.size - 1)
                        if ((top.aggregateChildKindSet and 0x400) == 0) {
                            addLayoutNodeChildren(branches, top)
                        } else {
                            var branch: ModifierNode? = top
                            while (branch != null) {
                                if ((branch.kindSet and 0x400) != 0) {
                                    var current: ModifierNode? = branch
                                    var childStack: NodeVector<ModifierNode>? = null
                                    while (current != null) {
                                        if (current is FocusTarget) {
                                            if (lastTarget != null) hasMultipleTargets = true
                                            if (targets.contains(current)) {
                                                invalidatedTargets.add(current)
                                                needsUpdate = false
                                            }
                                            lastTarget = current
                                        } else if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                            var delegate = current.delegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    if (++count == 1) {
                                                        current = delegate
                                                    } else {
                                                        if (childStack == null) childStack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                        if (current != null) {
                                                            childStack.add(current)
                                                            current = null
                                                        }
                                                        childStack.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (count == 1) continue
                                        }
                                        current = pop(childStack)
                                    }
                                    break
                                }
                                branch = branch.child
                            }
                        }
                    }
                    // Example: one unqueued target that reports Active gives the node Active; two
                    // unqueued targets defer to getFocusState; no targets gives Inactive. If any
                    // observed target was queued, nothing is sent here.
                    if (needsUpdate) {
                        eventNode.onFocusEvent(
                            if (hasMultipleTargets) getFocusState(eventNode)
                            else lastTarget?.focusState() ?: FocusStateKind.Inactive
                        )
                    }
                }
            }
            // Cleared now that each node has either been notified or handed off through
            // invalidatedTargets.
            eventNodes.clear()

            // Detached targets are skipped, but they are still removed by the clear after this
            // loop.
            targets.forEach { target ->
                if (target.isAttached) {
                    val previousState = target.focusState()
                    target.invalidateFocus()
                    // Example: a target that was Active and is still Active after invalidateFocus
                    // refreshes its event nodes only if an event node deferred to it above.
                    if (previousState != target.focusState() || invalidatedTargets.contains(target)) {
                        refreshFocusEventNodes(target)
                    }
                }
            }
            targets.clear()
            invalidatedTargets.clear()
            // Runs only after every target has recomputed its state, so the owner sees the final
            // states.
            h.invalidateOwnerFocusState()
            // These sets were just cleared, so each check can fire only if a callback above, such
            // as onFocusEvent or refreshFocusEventNodes, added entries to the holder during the
            // flush.
            if (!propertiesNodes.isEmpty()) {
                throw IllegalStateException("Unprocessed FocusProperties nodes")
            }
            if (!eventNodes.isEmpty()) {
                throw IllegalStateException("Unprocessed FocusEvent nodes")
            }
            if (!targets.isEmpty()) {
                throw IllegalStateException("Unprocessed FocusTarget nodes")
            }
            Unit
        }
        7 -> {
            val h = receiver as FocusCallbackNode
            // The callback runs only while the target reports Inactive; in any other state nothing
            // happens.
            if (h.focusTarget.focusState() == FocusStateKind.Inactive) h.callback.invoke()
            Unit
        }
        9 -> receiver.let { v ->
            val view = v as View
            var result: Any? = null
            // Each step is gated by SDK_INT, so older platforms skip it. The result stays null
            // below API 29 or when sessionFor returns null.
            if (android.os.Build.VERSION.SDK_INT >= 30) app.capture.ContentCaptureCompat.setEnabled(view, 1)
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                app.capture.ContentCaptureSessions.sessionFor(view)?.let {
                    result = app.capture.ContentCaptureSessionWrapper(it, view)
                }
            }
            result
        }
        // Clears focus when the view is focused or holds a focused descendant; otherwise the view
        // is left untouched.
        10 -> (receiver as FocusableView).run { if (isFocused || hasFocus()) clearFocus() }
        else -> (receiver as FocusableView).provideValue()
    }
}
