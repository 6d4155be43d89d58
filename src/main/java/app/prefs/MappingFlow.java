/*
 * Wraps an upstream flow so that each collection passes through a collector that uses the
 * SettingsRepository before values reach the downstream collector. A collectorKind of 0 picks
 * MappingCollector, and any other value picks MappedFlowCollector. Each collect call collects the
 * upstream flow once.
 */
package app.prefs;

import app.ads.MappingCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappingFlow implements Flow {
    public final Flow upstream;
    public final SettingsRepository $transformer;
    // Selects which collector wraps the downstream collector
    public final int collectorKind;

    public MappingFlow(Flow flow, SettingsRepository settingsRepository, int i) {
        this.collectorKind = i;
        this.upstream = flow;
        this.$transformer = settingsRepository;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.collectorKind) {
            case 0:
                MappingCollector mappingCollector = new MappingCollector(flowCollector, this.$transformer);
                Object collected = this.upstream.collect(mappingCollector, continuation);
                // A COROUTINE_SUSPENDED marker is handed straight back so the caller suspends; any
                // other result means upstream has finished, and Unit is returned.
                return collected == CoroutineSingletons.COROUTINE_SUSPENDED ? collected : Unit.INSTANCE;
            default:
                MappedFlowCollector mappedFlowCollector = new MappedFlowCollector(0, flowCollector, this.$transformer);
                Object collected2 = this.upstream.collect(mappedFlowCollector, continuation);
                return collected2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collected2 : Unit.INSTANCE;
        }
    }
}
