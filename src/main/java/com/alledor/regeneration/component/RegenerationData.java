package com.alledor.regeneration.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.alledor.regeneration.config.RegenConfig;
import com.alledor.regeneration.evolution.EvolutionEffects;
import com.alledor.regeneration.regen.RegenerationQuality;
import com.alledor.regeneration.regen.RegenerationVersions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ════════════════════════════════════════════════════════════
 * REGENERATION DATA  (Per-Player State)
 * ════════════════════════════════════════════════════════════
 * Holds a player's Timelord status, remaining regenerations, the
 * regeneration animation, the Pending (Staying Dead) state, the grace
 * period, visual settings and evolutions.
 * ════════════════════════════════════════════════════════════
 */
public class RegenerationData {

	@Deprecated
	public static final int MAX_REGENERATIONS = 12;                        // FALLBACK — reads from RegenConfig

	/**
	 * Total duration in ticks (1082 = ~54.1 seconds).
	 * Version-specific durations are in RegenerationVersions.durationTicks(regenerationVersion).
	 */
	public static final int REGENERATION_DURATION_TICKS_FALLBACK = 20 * 54 + 2; // Kept for fallback

	/** The actual duration for this player's regeneration style */
	public int getRegenerationDurationTicks() {
		// This is recomputed on every call. Changing the version, evolutions or quality
		// mid-animation therefore changes the remaining length.
		int base = RegenerationVersions.durationTicks(this.regenerationVersion);

		// Duration modifier from the player's evolutions
		double multiplier = EvolutionEffects.getRegenDurationMultiplier(this);

		// Apply quality multiplier to the final duration
		double qualityMultiplier = switch (quality) {
			case PERFECT ->
				0.85;   // 15% faster than standard
			case FAILED ->
				1.15;   // 15% slower than standard
			default ->
				1.0;
		};

		// Worked example: base 1082 with a multiplier of 1.0 gives round(919.7) = 920 for PERFECT
		// and round(1244.3) = 1244 for FAILED. The floor of 1 lets tickRegeneration finish and
		// keeps getRegenerationProgress from dividing by zero.
		return Math.max(1, (int) Math.round(base * multiplier * qualityMultiplier));
	}

	/** Max pending (Staying Dead) time extensions — reads from RegenConfig */
	@Deprecated
	public static final int PENDING_MAX_EXTENSIONS = 3;

	/** Length of one pending segment in ticks */
	public static final int PENDING_SEGMENT_TICKS = 600; // 30 seconds

	/** How long the grace period lasts (ticks) — reads from RegenConfig */
	@Deprecated
	public static final int GRACE_PERIOD_TICKS = 3600; // 3 minutes

	public static int maxRegenerations() {
		return RegenConfig.INSTANCE.maxRegens;
	}

	public static int maxPendingExtensions() {
		return RegenConfig.INSTANCE.maxDelays;
	}

	public static int gracePeriodTicks() {
		return RegenConfig.INSTANCE.gracePeriodTicks();
	}

	/**
	 * Field order must match the long constructor's parameter order. group() takes at most 16
	 * fields and all 16 are used, so new values must be packed into a list as misc_ints is. Every
	 * field is optional with a default, so partial saves still decode. Grace period,
	 * critical-stage, first-drink, skin-sequence, bypass and forced-quality state are not encoded
	 * and reset on load.
	 */
	public static final Codec<RegenerationData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.BOOL.optionalFieldOf("is_timelord", false).forGetter(d -> d.isTimelord),
			Codec.INT.optionalFieldOf("regen_count", 0).forGetter(d -> d.regenerationCount),
			Codec.BOOL.optionalFieldOf("is_regenerating", false).forGetter(d -> d.isRegenerating),
			Codec.INT.optionalFieldOf("regen_timer", 0).forGetter(d -> d.regenerationTimer),
			Codec.INT.optionalFieldOf("flame_color", 0xFF8000).forGetter(d -> d.flameColorPacked),
			Codec.INT.optionalFieldOf("skin_index", -1).forGetter(d -> d.skinIndex),
			Codec.BOOL.optionalFieldOf("skin_change_enabled", true).forGetter(d -> d.skinChangeEnabled),
			Codec.BOOL.optionalFieldOf("is_pending", false).forGetter(d -> d.isPending),
			Codec.INT.optionalFieldOf("pending_timer", 0).forGetter(d -> d.pendingTimer),
			Codec.INT.optionalFieldOf("pending_extensions_used", 0).forGetter(d -> d.pendingExtensionsUsed),
			Codec.STRING.optionalFieldOf("regeneration_version", "default").forGetter(d -> d.regenerationVersion),
			Codec.INT.optionalFieldOf("total_regenerations", 0).forGetter(d -> d.totalRegenerationsCompleted),
			// misc_ints: [watchesCrafted, highestXpLevelMilestone]
			Codec.INT.listOf().optionalFieldOf("misc_ints", List.of())
					.forGetter(d -> List.of(d.watchesCrafted, d.highestXpLevelMilestone)),
			Codec.INT.optionalFieldOf("evolution_points", 0).forGetter(d -> d.evolutionPoints),
			Codec.STRING.listOf().optionalFieldOf("evolutions", List.of())
					.forGetter(d -> encodeEvolutions(d.unlockedEvolutions, d.activeEvolutions)),
			Codec.STRING.optionalFieldOf("regeneration_quality", RegenerationQuality.STANDARD.name())
					.forGetter(d -> d.quality.name())
	).apply(instance, RegenerationData::new));

	private boolean isTimelord;                   // Has completed their trial
	private int regenerationCount;            // Regens remaining (0 = none left)
	private boolean isRegenerating;               // Currently in animation?
	private int regenerationTimer;            // Tick counter while regenerating

	// ── Regen Skin / Visual state ──────────────────────────────────────────────
	private int flameColorPacked;             // RGB packed: 0xRRGGBB  (default = orange)
	private int skinIndex; // Index into the skin list (0-based) — -1 = none selected
	private boolean skinChangeEnabled;            // Whether skin changes are enabled
	private String regenerationVersion;               // Which regen version to use

	private int totalRegenerationsCompleted;  // lifetime counter
	private int watchesCrafted;   // Fob Watches crafted
	/** Highest XP level recorded as a milestone */
	private int highestXpLevelMilestone;
	private int evolutionPoints;
	private final Set<String> unlockedEvolutions = new HashSet<>();
	private final Set<String> activeEvolutions   = new HashSet<>();
	private RegenerationQuality quality = RegenerationQuality.STANDARD;
	/**
	 * This is not serialized, so an override set before a save is gone after reload.
	 */
	private RegenerationQuality forcedNextQuality = null; // one-shot override for the next regen

	// ── Pending State ────────────────────────────────────────────────────────
	private boolean isPending;                    // Player is in their pending state (Staying Dead?)
	private int pendingTimer;                 // Single timer — counts down, grows on extend
	private int pendingExtensionsUsed;        // How many "Extend" actions have been taken
	private boolean criticalStagePlayed;          // True once the critical-stage warning has played
	private long firstDrinkTick = -1;            // Tick when the player first drank a potion (-1 = not yet)
	private boolean skinChangedThisSequence = false; // True if the skin has already changed this regen sequence

	private int gracePeriodTimer = 0;             // Counts down while the grace period lasts
	private boolean bypassGracePeriod = false; // When true, startGracePeriod() does nothing

	@Deprecated
	public static final int MAX_EVOLUTION_POINTS = 150;
	public static final int HARD_CAP_REGENERATIONS = 100;

	/** Encodes evolutions as one list — active ones are prefixed with '*'. */
	private static List<String> encodeEvolutions(Set<String> unlocked, Set<String> active) {
		// Only unlocked ids are written, so an id that is active but not unlocked is dropped. An
		// id that itself starts with '*' would be read back as active.
		List<String> out = new ArrayList<>();
		for (String id : unlocked)
			out.add(active.contains(id) ? "*" + id : id);
		return out;
	}

	/**
	 * These values mirror the CODEC defaults, so a new player equals one decoded from an empty
	 * record.
	 */
	public RegenerationData() {
		this(
				false, 0, false, 0,
				0xFF8000, -1, true,   // orange flame, no skin selected, skin change enabled
				false, 0, 0,
				"default",
				0,
				List.of(),         // misc_ints
				0,                // evolutionPoints
				List.of(),         // evolutions
				RegenerationQuality.STANDARD.name());
	}

	public RegenerationData(
			boolean isTimelord, int regenerationCount, boolean isRegenerating, int regenerationTimer,
			int flameColorPacked, int skinIndex, boolean skinChangeEnabled,
			boolean isPending, int pendingTimer, int pendingExtensionsUsed,
			String regenerationVersion, int totalRegenerationsCompleted,
			List<Integer> miscInts,
			int evolutionPoints, List<String> evolutions,
			String quality) {

		this.isTimelord = isTimelord;
		this.regenerationCount = regenerationCount;
		this.isRegenerating = isRegenerating;
		this.regenerationTimer = regenerationTimer;
		this.flameColorPacked = flameColorPacked;
		this.skinIndex = skinIndex;
		this.skinChangeEnabled = skinChangeEnabled;
		this.isPending = isPending;
		this.pendingTimer = pendingTimer;
		this.pendingExtensionsUsed = pendingExtensionsUsed;
		// An unknown version name falls back to "default" instead of being stored.
		this.regenerationVersion = RegenerationVersions.isValid(regenerationVersion) ? regenerationVersion : "default";
		this.criticalStagePlayed = false;
		this.totalRegenerationsCompleted = Math.max(0, totalRegenerationsCompleted);
		// Missing list entries read as 0 and negatives are clamped to 0, so an empty misc_ints is
		// valid.
		this.watchesCrafted          = miscInts.size() > 0 ? Math.max(0, miscInts.get(0)) : 0;
		this.highestXpLevelMilestone = miscInts.size() > 1 ? Math.max(0, miscInts.get(1)) : 0;
		this.evolutionPoints = Math.max(0, evolutionPoints);

		// Unserialize unified evolutions list — entries prefixed with '*' are active
		for (String entry : evolutions) {
			// An active entry is also added to the unlocked set, so active ids are always a subset
			// of unlocked ids after decoding.
			if (entry.startsWith("*")) {
				String id = entry.substring(1);
				this.unlockedEvolutions.add(id);
				this.activeEvolutions.add(id);
			} else {
				this.unlockedEvolutions.add(entry);
			}
		}

		RegenerationQuality parsedQuality;
		try {
			// valueOf throws on an unknown or null name. Both cases fall back to STANDARD.
			parsedQuality = RegenerationQuality.valueOf(quality);
		} catch (Exception e) {
			parsedQuality = RegenerationQuality.STANDARD;
		}
		this.quality = parsedQuality;
	}

	// ── Fob Watch activation — makes someone a full Timelord immediately ────────
	public void activateFobWatch() {
		this.isTimelord = true;
		// This overwrites the current count with the configured maximum. It is not clamped to
		// HARD_CAP_REGENERATIONS the way setRegenerationCount is.
		this.regenerationCount = maxRegenerations();
	}

	/**
	 * Returns true if a regeneration was started.
	 */
	public boolean tryRegenerate() {
		// Pending and grace-period state are not checked here;
		// RegenerationComponents.canRegenerate adds those checks.
		if (!isTimelord || regenerationCount <= 0 || isRegenerating) {
			return false;
		}
		regenerationCount--;
		isRegenerating = true;
		regenerationTimer = 0;
		// The lifetime counter goes up when a regeneration starts, not when its animation
		// finishes.
		totalRegenerationsCompleted++;
		skinChangedThisSequence = false; // allow a new auto-skin-change for this sequence
		return true;
	}

	/**
	 * Advance the animation timer.
	 *
	 * @return true when the animation just finished on this call.
	 */
	public boolean tickRegeneration() {
		if (!isRegenerating) {
			return false;
		}
		regenerationTimer++;
		// The duration is re-read every tick, so the end point moves if the duration changes
		// during the animation.
		if (regenerationTimer >= getRegenerationDurationTicks()) {
			isRegenerating = false;
			regenerationTimer = 0;
			return true;
		}
		return false;
	}

	public void forceCompleteRegeneration() {
		isRegenerating = false;
		regenerationTimer = 0;
	}

	public float getRegenerationProgress() {
		return isRegenerating ? (float) regenerationTimer / getRegenerationDurationTicks() : 0f;
	}

	// ── Copy / Clone ─────────────────────────────────────────────────────────
	/**
	 * Copies another player's data into this instance.
	 * Resets animation/pending state (the clone is not mid-regen).
	 */
	public void copyFrom(RegenerationData other) {
		// Grace period, first-drink tick, forced next quality, bypass flag and the skin-changed
		// flag are left as they were on this instance.
		this.isTimelord = other.isTimelord;
		this.regenerationCount = other.regenerationCount;
		this.isRegenerating = false;    // clone is never mid-animation
		this.regenerationTimer = 0;

		// Copy cosmetic
		this.flameColorPacked = other.flameColorPacked;
		this.skinIndex = other.skinIndex;
		this.skinChangeEnabled = other.skinChangeEnabled;
		this.quality = other.quality;   // clone inherits the parent's regen quality

		// Regeneration version — clone inherits parent's version
		this.regenerationVersion = other.regenerationVersion;

		this.totalRegenerationsCompleted = other.totalRegenerationsCompleted;
		this.watchesCrafted = other.watchesCrafted;
		this.highestXpLevelMilestone = other.highestXpLevelMilestone;
		this.evolutionPoints = other.evolutionPoints;
		this.unlockedEvolutions.clear();
		this.unlockedEvolutions.addAll(other.unlockedEvolutions);
		this.activeEvolutions.clear();
		this.activeEvolutions.addAll(other.activeEvolutions);

		// Clone never starts pending
		this.isPending = false;
		this.pendingTimer = 0;
		this.pendingExtensionsUsed = 0;
		this.criticalStagePlayed = false;
	}

	// ── Pending State ────────────────────────────────────────────────────────
	public void startPending() {
		this.isPending = true;
		// A fresh pending state always begins with exactly one 600-tick segment and no extensions
		// used.
		this.pendingTimer = PENDING_SEGMENT_TICKS;
		this.pendingExtensionsUsed = 0;
		this.criticalStagePlayed = false;
	}

	/**
	 * Advance the pending timer by one tick.
	 *
	 * @return true if the timer just expired.
	 */
	public boolean tickPending() {
		if (!isPending) {
			return false;
		}
		// Worked example: after startPending, the 600th call returns true. Calls made while not
		// pending return false and change nothing.
		pendingTimer--;
		if (pendingTimer <= 0) {
			isPending = false;
			pendingTimer = 0;
			return true;
		}
		return false;
	}

	/**
	 * Grant ONE segment extension. Returns false if not pending or max extensions already used.
	 */
	public boolean extendPending() {
		if (!isPending) {
			return false;
		}
		// The limit comes from config on every call. If maxDelays is 3, the longest possible
		// pending time is 600 × 4 = 2400 ticks.
		if (pendingExtensionsUsed >= maxPendingExtensions()) {
			return false;
		}
		pendingExtensionsUsed++;
		// The segment is added to whatever time remains; the timer is not reset to 600.
		pendingTimer += PENDING_SEGMENT_TICKS;
		criticalStagePlayed = false; // reset so the critical sound fires again in the new window
		return true;
	}

	public boolean isCriticalStagePlayed() {
		return criticalStagePlayed;
	}

	public void setCriticalStagePlayed(boolean played) {
		this.criticalStagePlayed = played;
	}

	/** Tick when the player first drank a potion. -1 = not yet drunk. */
	public long getFirstDrinkTick() {
		return firstDrinkTick;
	}

	public void setFirstDrinkTick(long tick) {
		this.firstDrinkTick = tick;
	}

	/** True if the skin has already changed for the current regen sequence. */
	public boolean isSkinChangedThisSequence() {
		return skinChangedThisSequence;
	}

	public void setSkinChangedThisSequence(boolean changed) {
		this.skinChangedThisSequence = changed;
	}

	/**
	 * criticalStagePlayed is left as is here; only startPending and extendPending reset it.
	 */
	public void cancelPending() {
		isPending = false;
		pendingTimer = 0;
		pendingExtensionsUsed = 0;
	}

	public boolean isPending() {
		return isPending;
	}

	public int getPendingTimer() {
		return pendingTimer;
	}

	public int getPendingExtensionsUsed() {
		return pendingExtensionsUsed;
	}

	public int getPendingExtensionsRemaining() {
		return Math.max(0, maxPendingExtensions() - pendingExtensionsUsed);
	}

	/** Pending progress measured against one segment (0.0 = full segment left, 1.0 = expired). */
	public float getPendingProgress() {
		if (!isPending) {
			return 0f;
		}
		// After an extension the timer can exceed one segment. Worked example: a timer of 900
		// gives 1 − 1.5 = −0.5, which is clamped to 0.
		return Math.max(0f, 1f - ((float) pendingTimer / PENDING_SEGMENT_TICKS));
	}

	// ── Skin (index-based) ────────────────────────────────────────────────────
	public int getSkinIndex() {
		return skinIndex;
	}

	public void setSkinIndex(int index) {
		this.skinIndex = index;
	}

	// ── Skin change config ────────────────────────────────────────────────────
	public boolean isSkinChangeEnabled() {
		return skinChangeEnabled;
	}

	public void setSkinChangeEnabled(boolean enabled) {
		this.skinChangeEnabled = enabled;
	}

	// ── Flame Color — packed RGB accessors ────────────────────────────────────
	public void setFlameColor(int r, int g, int b) {
		// Each channel is clamped to 0–255 so it cannot spill into a neighbouring byte. Worked
		// example: (255, 128, 0) packs to 0xFF8000.
		r = Math.max(0, Math.min(255, r));
		g = Math.max(0, Math.min(255, g));
		b = Math.max(0, Math.min(255, b));
		this.flameColorPacked = (r << 16) | (g << 8) | b;
	}

	public int getFlameColorPacked() {
		return flameColorPacked;
	}

	public int getFlameR() {
		return (flameColorPacked >> 16) & 0xFF;
	}

	public int getFlameG() {
		return (flameColorPacked >> 8) & 0xFF;
	}

	public int getFlameB() {
		return flameColorPacked & 0xFF;
	}

	public String getRegenerationVersion() {
		return regenerationVersion;
	}

	public void setRegenerationVersion(String version) {
		this.regenerationVersion = RegenerationVersions.isValid(version) ? version : "default";
	}

	public int getTotalRegenerationsCompleted() {
		return totalRegenerationsCompleted;
	}

	public int getWatchesCrafted() {
		return watchesCrafted;
	}

	public void incrementWatchesCrafted() {
		this.watchesCrafted++;
	}

	public static int maxEvolutionPoints() {
		return RegenConfig.INSTANCE.maxEP;
	}

	public int getEvolutionPoints() {
		return evolutionPoints;
	}

	/** Highest XP level recorded as a milestone (0 = none yet). */
	public int getHighestXpLevelMilestone() { return highestXpLevelMilestone; }

	/** Raises the milestone to the given level; never lowers it. */
	public void setHighestXpLevelMilestone(int level) {
		this.highestXpLevelMilestone = Math.max(this.highestXpLevelMilestone, level);
	}

	public void addEvolutionPoints(int amount) {
		// Non-positive amounts are ignored. If the config cap was lowered below the current
		// points, any positive add snaps the total down to the cap.
		if (amount > 0)
			this.evolutionPoints = Math.min(maxEvolutionPoints(), this.evolutionPoints + amount);
	}

	public void setEvolutionPoints(int amount) {
		// This clamps to 0 through the configured cap, unlike the constructor, which clamps only
		// at 0.
		this.evolutionPoints = Math.max(0, Math.min(maxEvolutionPoints(), amount));
	}

	public boolean spendEvolutionPoints(int amount) {
		// On insufficient points nothing is deducted and false is returned, so partial spends
		// never happen.
		if (amount > 0 && this.evolutionPoints >= amount) {
			this.evolutionPoints -= amount;
			return true;
		}
		return false;
	}

	public boolean hasEvolution(String evolutionId) {
		return unlockedEvolutions.contains(evolutionId);
	}

	public void unlockEvolution(String evolutionId) {
		unlockedEvolutions.add(evolutionId);
	}

	public void revokeEvolution(String evolutionId) {
		// This removes the id from both sets, keeping active ids a subset of unlocked ids.
		unlockedEvolutions.remove(evolutionId);
		activeEvolutions.remove(evolutionId);
	}

	/** Activates all unlocked evolutions. */
	public void activateClaimedEvolutions() {
		activeEvolutions.addAll(unlockedEvolutions);
	}

	/**
	 * Set.copyOf returns an unmodifiable copy, so callers cannot change the internal sets through
	 * it.
	 */
	public Set<String> getActiveEvolutions() { return Set.copyOf(activeEvolutions); }
	public boolean isEvolutionActive(String id) { return activeEvolutions.contains(id); }

	public Set<String> getUnlockedEvolutions() { return Set.copyOf(unlockedEvolutions); }

	public RegenerationQuality getQuality() { return quality; }
	public void setQuality(RegenerationQuality q) { this.quality = q; }

	/** One-shot quality override for the next regeneration. */
	public RegenerationQuality getForcedNextQuality() { return forcedNextQuality; }
	public void setForcedNextQuality(RegenerationQuality q) { this.forcedNextQuality = q; }
	public void clearForcedNextQuality() { this.forcedNextQuality = null; }

	// ── Accessors ─────────────────────────────────────────────────────────────
	public boolean isTimelord() {
		return isTimelord;
	}

	public void setTimelord(boolean timelord) {
		this.isTimelord = timelord;
	}

	/** Mark as Timelord and record the starting XP level as the milestone baseline. */
	public void becomeTimelord(int currentXpLevel) {
		this.isTimelord = true;
		this.highestXpLevelMilestone = Math.max(this.highestXpLevelMilestone, currentXpLevel);
	}

	public int getRegenerationCount() {
		return regenerationCount;
	}

	public void setRegenerationCount(int count) {
		// Clamped to 0–100 regardless of the configured maxRegens.
		this.regenerationCount = Math.max(0, Math.min(HARD_CAP_REGENERATIONS, count));
	}

	public boolean isRegenerating() {
		return isRegenerating;
	}

	public boolean isInGracePeriod() {
		return gracePeriodTimer > 0;
	}

	public int getGracePeriodTimer() {
		return gracePeriodTimer;
	}

	public void startGracePeriod() {
		// While bypass is set, an already running grace timer keeps counting down; it is neither
		// started nor restarted here.
		if (!bypassGracePeriod)
			this.gracePeriodTimer = gracePeriodTicks();
	}

	public void tickGracePeriod() {
		if (gracePeriodTimer > 0)
			gracePeriodTimer--;
	}

	public void clearGracePeriod() {
		this.gracePeriodTimer = 0;
	}

	public boolean isBypassGracePeriod() {
		return bypassGracePeriod;
	}

	public void setBypassGracePeriod(boolean bypass) {
		this.bypassGracePeriod = bypass;
	}

	public int getRegenerationTimer() {
		return regenerationTimer;
	}

	@Override
	public String toString() {
		return String.format(
				"RegenerationData{timelord=%b, count=%d, regenerating=%b, timer=%d, pending=%b, pendingTimer=%d, ext=%d/%d, color=#%06X, skin=%d, skinChange=%b, version=%s}",
				isTimelord, regenerationCount, isRegenerating, regenerationTimer,
				isPending, pendingTimer, pendingExtensionsUsed, maxPendingExtensions(),
				flameColorPacked, skinIndex, skinChangeEnabled, regenerationVersion);
	}
}
