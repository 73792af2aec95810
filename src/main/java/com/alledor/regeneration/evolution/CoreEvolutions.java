package com.alledor.regeneration.evolution;

import java.util.List;

/**
 * The one and only core section: "The Watch Opens." Every route's section node
 * gates on this single evolution.
 */
public final class CoreEvolutions {
    private CoreEvolutions() {}

    public static final String THE_WATCH_OPENS_ID = "core_the_watch_opens";

    /**
     * The only node with cost 0 and no prerequisites. Every section lists THE_WATCH_OPENS_ID, so
     * its id must only change through this constant.
     */
    public static final List<Evolution> ALL = List.of(
            new Evolution(THE_WATCH_OPENS_ID, EvolutionRoute.CORE, "The Watch Opens",
                    "Where it all begins.", 0, List.of(), 0, 0, EvolutionEffectType.NONE, 0.0)
    );
}
