/*
 * Keeps an in-memory set of placements decoded from JSON, so callers can add one, look one up by
 * tag, and remove one by passing its JSON again.
 */
package com.minolin.tapsdk.storage

import com.minolin.tapsdk.models.TRError
import com.minolin.tapsdk.models.TRPlacement
import kotlinx.serialization.json.Json

internal object PlacementStorage {
    private val placements: MutableSet<TRPlacement> = mutableSetOf()

    private val json = Json {
        // Extra JSON fields are skipped instead of failing the decode.
        ignoreUnknownKeys = true
    }

    private fun errorPlacement(tag: String): TRPlacement {
        return TRPlacement(
            "error-placement",
            TRError(
                code = 2000,
                message = "Invalid placement tag: $tag",
            ),
        )
    }

    fun addPlacement(placementJson: String) {
        val placement = json.decodeFromString<TRPlacement>(placementJson)
        placements.add(placement)
    }

    fun getPlacementByTag(tag: String): TRPlacement {
        // An unknown tag never yields null; it gets a new placement tagged error-placement
        // carrying error code 2000 and the tag in its message.
        return placements.firstOrNull { it.tag == tag } ?: errorPlacement(tag)
    }

    fun removePlacement(placementJson: String) {
        val placement = json.decodeFromString<TRPlacement>(placementJson)
        // Removes only a stored placement equal to the one decoded from this JSON.
        placements.remove(placement)
    }
}
