/*
 * The six routes that group evolutions, matched by identity in the registry's forRoute.
 */
package com.alledor.regeneration.evolution;

public enum EvolutionRoute {
    CORE,
    BIOLOGICAL,
    TEMPORAL,
    ARTRON,
    ADAPTIVE,
    MATRIX
}
