/*
 * Checks the ported event plumbing without Host: Event's phase ordering and the elytra event's
 * stop-at-first-true dispatch.
 */
package com.renretra.seamstrike;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renretra.seamstrike.port.EntityElytraEvents;
import com.renretra.seamstrike.port.Event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class PortTest {
    @Test
    void phasesRunInTheirOrder() {
        Event<String> event = new Event<>();
        Identifier early = Identifier.fromNamespaceAndPath("t", "early");
        Identifier late = Identifier.fromNamespaceAndPath("t", "late");
        event.register("default 1");
        event.register(late, "late");
        event.register(early, "early");
        event.register("default 2");
        // The map holds default, late, early in that order; the orderings still give early, then
        // default with its two listeners in registration order, then late.
        event.addPhaseOrdering(early, Event.DEFAULT_PHASE);
        event.addPhaseOrdering(Event.DEFAULT_PHASE, late);
        assertEquals(List.of("early", "default 1", "default 2", "late"), event.all());
    }

    @Test
    void elytraStopsAtTheFirstTrue() {
        // With no listener registered the result is false.
        assertFalse(EntityElytraEvents.custom(null, true));
        List<String> called = new ArrayList<>();
        // The first listener records and returns false; the second's add returns true, which ends
        // dispatch, so the third never runs.
        EntityElytraEvents.CUSTOM.register((entity, tick) -> called.add("no") && false);
        EntityElytraEvents.CUSTOM.register((entity, tick) -> called.add("yes"));
        EntityElytraEvents.CUSTOM.register((entity, tick) -> called.add("skipped"));
        assertTrue(EntityElytraEvents.custom(null, true));
        assertEquals(List.of("no", "yes"), called);
    }
}
