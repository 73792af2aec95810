/*
 * Loads keyframe animations from JSON resources that have an "animations" → name → "bones" layout,
 * and samples them by linear interpolation. load reads one named animation from a file and stores
 * it in four static maps keyed by animation name. Two of those maps hold per-bone rotation and
 * position keyframes for ordinary bones. The other two hold a single merged rotation track and a
 * single merged position track, in which the channels of every bone listed in ROOT_BONES are added
 * together. The sample methods read these maps at a time t, holding the first or last keyframe
 * outside the keyed range, and return null for an animation that was never loaded.
 */
package com.alledor.regeneration.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.alledor.regeneration.RegenerationMod;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

public class RegenKeyframeAnimator {

    /**
     * One keyframe: the time parsed from the channel's key (zero for constant channels) and the
     * three vector components.
     */
    public static class Keyframe {
        public float time;
        public float x, y, z;
        Keyframe(float time, float x, float y, float z) {
            this.time = time; this.x = x; this.y = y; this.z = z;
        }
    }

    /**
     * Bones with exactly these names are not stored per bone. Their channels are summed into the
     * root tracks instead.
     */
    private static final Set<String> ROOT_BONES = new HashSet<>(Arrays.asList(
            "full model", "bone", "top half", "full body", "NPC"
    ));

    /**
     * Per-animation maps from bone name to time-sorted rotation keyframes. A key here is what
     * isLoaded tests.
     */
    private static final Map<String, Map<String, List<Keyframe>>> animBones      = new HashMap<>();
    private static final Map<String, Map<String, List<Keyframe>>> animPositions  = new HashMap<>();
    /**
     * One merged keyframe list per animation, which is empty when no root bone had that channel.
     */
    private static final Map<String, List<Keyframe>>               animRootRotation = new HashMap<>();
    private static final Map<String, List<Keyframe>>               animRootPosition = new HashMap<>();

    public static void load(class_2960 animationFile, String animationName) {
        try {
            // An empty Optional from this lookup is treated as a missing resource: a warning is
            // logged and nothing is stored.
            Optional<class_3298> resOpt = class_310.method_1551()
                    .method_1478().method_14486(animationFile);
            if (resOpt.isEmpty()) {
                RegenerationMod.LOGGER.warn("[RegenKeyframeAnimator] Resource not found: {}", animationFile);
                return;
            }

            Map<String, List<Keyframe>> bones     = new HashMap<>();
            Map<String, List<Keyframe>> positions = new HashMap<>();
            // Накапливаем все root-bone keyframes отдельными списками
            List<List<Keyframe>> rootRotLists  = new ArrayList<>();
            List<List<Keyframe>> rootPosLists  = new ArrayList<>();

            try (InputStreamReader reader = new InputStreamReader(
                    resOpt.get().method_14482(), StandardCharsets.UTF_8)) {

                JsonObject root  = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject anims = root.getAsJsonObject("animations");
                // These early returns leave the try before any map is written. isLoaded then stays
                // false, or keeps the data from an earlier load of the same name, and nothing is
                // logged.
                if (anims == null) return;

                JsonObject animObj = anims.getAsJsonObject(animationName);
                if (animObj == null) return;

                JsonObject boneObj = animObj.getAsJsonObject("bones");
                if (boneObj == null) return;

                for (String boneName : boneObj.keySet()) {
                    JsonObject boneData = boneObj.getAsJsonObject(boneName);

                    // Each root bone adds one list per non-empty channel. For example, two root
                    // bones that both animate rotation give two lists for mergeAdditive.
                    if (ROOT_BONES.contains(boneName)) {
                        JsonElement rotEl = boneData.get("rotation");
                        if (rotEl != null) {
                            List<Keyframe> kfs = parseChannel(rotEl, boneName + ".rotation");
                            if (!kfs.isEmpty()) rootRotLists.add(kfs);
                        }
                        JsonElement posEl = boneData.get("position");
                        if (posEl != null) {
                            List<Keyframe> kfs = parseChannel(posEl, boneName + ".position");
                            if (!kfs.isEmpty()) rootPosLists.add(kfs);
                        }
                        continue;
                    }

                    JsonElement rotEl = boneData.get("rotation");
                    if (rotEl != null) {
                        List<Keyframe> kfs = parseChannel(rotEl, boneName + ".rotation");
                        // A bone whose channel parses to no keyframes gets no entry, so sample
                        // returns null for it rather than a zero vector.
                        if (!kfs.isEmpty() && !bones.containsKey(boneName))
                            bones.put(boneName, kfs);
                    }

                    JsonElement posEl = boneData.get("position");
                    if (posEl != null) {
                        List<Keyframe> kfs = parseChannel(posEl, boneName + ".position");
                        if (!kfs.isEmpty() && !positions.containsKey(boneName))
                            positions.put(boneName, kfs);
                    }
                }
            }

            // A successful load replaces all four entries for this name, so loading the same
            // animation again overwrites rather than accumulates.
            animBones.put(animationName, bones);
            animPositions.put(animationName, positions);
            // Объединяем каждый канал через merge: для каждого таймстемпа
            // суммируем значения всех bone-источников
            animRootRotation.put(animationName, mergeAdditive(rootRotLists));
            animRootPosition.put(animationName, mergeAdditive(rootPosLists));

            RegenerationMod.LOGGER.debug("[RegenKeyframeAnimator] Loaded '{}': partBones={} rootRot={} rootPos={}",
                    animationName, bones.keySet(),
                    animRootRotation.get(animationName).size(),
                    animRootPosition.get(animationName).size());

        } catch (IOException e) {
            RegenerationMod.LOGGER.error("[RegenKeyframeAnimator] IO error loading {}: {}",
                    animationFile, e.getMessage());
        }
    }

    /**
     * Sums several keyframe lists into one. For example, A = {t0:(0,0,0), t2:(10,0,0)} and B =
     * {t1:(5,5,5)} give the times {0,1,2}. At t0, A is (0,0,0) and B is held at (5,5,5), so the
     * sum is (5,5,5). At t1 the result is (5,0,0)+(5,5,5) = (10,5,5). At t2 it is (15,5,5).
     */
    private static List<Keyframe> mergeAdditive(List<List<Keyframe>> lists) {
        if (lists.isEmpty()) return Collections.emptyList();
        // A single source is returned as the same list object, without resampling.
        if (lists.size() == 1) return lists.get(0);

        // Собираем все уникальные таймстемпы
        Set<Float> times = new TreeSet<>();
        for (List<Keyframe> l : lists)
            for (Keyframe kf : l) times.add(kf.time);

        // Для каждого таймстемпа интерполируем каждый список и суммируем
        List<Keyframe> result = new ArrayList<>();
        for (float t : times) {
            float x = 0, y = 0, z = 0;
            for (List<Keyframe> l : lists) {
                // Each source is held at its first or last value outside its own range, so a
                // source keyed later still contributes its first value at earlier times.
                float[] v = interpolateList(l, t);
                if (v != null) { x += v[0]; y += v[1]; z += v[2]; }
            }
            result.add(new Keyframe(t, x, y, z));
        }
        result.sort(Comparator.comparingDouble(kf -> kf.time));
        return result;
    }

    /**
     * Reads one channel in one of three shapes: a bare [x,y,z] constant, an object with only a
     * "vector" array, or an object keyed by numeric times. It returns keyframes sorted by time,
     * and malformed entries are skipped rather than failing the whole channel.
     */
    private static List<Keyframe> parseChannel(JsonElement channelEl, String debugName) {
        List<Keyframe> list = new ArrayList<>();

        // Форма 1: [x,y,z] — константный канал
        if (channelEl.isJsonArray()) {
            JsonArray arr = channelEl.getAsJsonArray();
            // Arrays with fewer than three elements give an empty list. Extra elements are
            // ignored.
            if (arr.size() >= 3)
                list.add(new Keyframe(0, arr.get(0).getAsFloat(), arr.get(1).getAsFloat(), arr.get(2).getAsFloat()));
            return list;
        }
        if (!channelEl.isJsonObject()) return list;

        JsonObject channel = channelEl.getAsJsonObject();

        // Форма 2: {"vector": [x,y,z]} — const без вложенных keyframe
        if (channel.has("vector")) {
            // "vector" counts as a constant only when no key parses as a number. If numeric keys
            // are also present, the object is read as timed keyframes and the "vector" key is
            // skipped.
            boolean allNonNumeric = channel.keySet().stream().noneMatch(k -> isNumeric(k));
            if (allNonNumeric) {
                JsonArray vec = channel.getAsJsonArray("vector");
                if (vec != null && vec.size() >= 3)
                    list.add(new Keyframe(0, vec.get(0).getAsFloat(), vec.get(1).getAsFloat(), vec.get(2).getAsFloat()));
                return list;
            }
        }

        // Форма 3: {"0": {...}, "2.5": {vector:[...]} } — keyframe-keyed object
        for (String timeKey : channel.keySet()) {
            if (!isNumeric(timeKey)) continue;
            float time;
            try { time = Float.parseFloat(timeKey); } catch (NumberFormatException e) { continue; }

            JsonElement el    = channel.get(timeKey);
            JsonArray   vec   = null;

            // Within one keyframe, "vector" is tried first, then "post", then "pre", and a bare
            // array is used as it is. A shape that does not fit throws, and that keyframe alone is
            // logged and skipped.
            try {
                if (el.isJsonArray()) {
                    vec = el.getAsJsonArray();
                } else if (el.isJsonObject()) {
                    JsonObject obj = el.getAsJsonObject();
                    if (obj.has("vector"))      vec = obj.getAsJsonArray("vector");
                    else if (obj.has("post")) {
                        JsonElement p = obj.get("post");
                        vec = p.isJsonObject() ? p.getAsJsonObject().getAsJsonArray("vector") : p.getAsJsonArray();
                    } else if (obj.has("pre")) {
                        JsonElement p = obj.get("pre");
                        vec = p.isJsonObject() ? p.getAsJsonObject().getAsJsonArray("vector") : p.getAsJsonArray();
                    }
                }
            } catch (RuntimeException e) {
                RegenerationMod.LOGGER.warn("[RegenKeyframeAnimator] Skipping bad keyframe t={} in {}: {}",
                        timeKey, debugName, e.getMessage());
                continue;
            }

            // Vectors shorter than three elements are dropped without a warning.
            if (vec != null && vec.size() >= 3) {
                try {
                    float vx = vec.get(0).getAsFloat();
                    float vy = vec.get(1).getAsFloat();
                    float vz = vec.get(2).getAsFloat();
                    list.add(new Keyframe(time, vx, vy, vz));
                } catch (RuntimeException e) {
                    RegenerationMod.LOGGER.warn("[RegenKeyframeAnimator] Bad vector at t={} in {}: {}",
                            timeKey, debugName, e.getMessage());
                }
            }
        }

        // JSON key order need not be chronological ("10" may come before "2.5"), and
        // interpolateList walks adjacent pairs in order.
        list.sort(Comparator.comparingDouble(kf -> kf.time));
        return list;
    }

    /**
     * Accepts whatever Float.parseFloat accepts. Null and empty strings are rejected before
     * parsing.
     */
    private static boolean isNumeric(String s) {
        if (s == null || s.isEmpty()) return false;
        try { Float.parseFloat(s); return true; }
        catch (NumberFormatException e) { return false; }
    }

    /**
     * load writes the per-bone map together with the other three maps, so this reflects a
     * completed load even though it checks only one of them.
     */
    public static boolean isLoaded(String animationName) {
        return animBones.containsKey(animationName);
    }

    /**
     * Returns null when the animation is not loaded or the bone has no rotation keyframes. Root
     * bones never have an entry here.
     */
    public static float[] sample(String animationName, String boneName, float t) {
        Map<String, List<Keyframe>> bones = animBones.get(animationName);
        if (bones == null) return null;
        return interpolateList(bones.get(boneName), t);
    }

    public static float[] samplePosition(String animationName, String boneName, float t) {
        Map<String, List<Keyframe>> positions = animPositions.get(animationName);
        if (positions == null) return null;
        return interpolateList(positions.get(boneName), t);
    }

    /** Суммированная rotation со всех ROOT_BONE источников */
    public static float[] sampleRootRotation(String animationName, float t) {
        return interpolateList(animRootRotation.get(animationName), t);
    }

    /** Суммированная position со всех ROOT_BONE источников */
    public static float[] sampleRootPosition(String animationName, float t) {
        return interpolateList(animRootPosition.get(animationName), t);
    }

    /**
     * Returns a new array on each call. For example, with keyframes t0:(0,0,0) and t2:(10,20,0),
     * t=0.5 gives f=0.25 and a result of (2.5,5,0), t=-1 returns the first keyframe, and t=3
     * returns the last.
     */
    private static float[] interpolateList(List<Keyframe> list, float t) {
        if (list == null || list.isEmpty()) return null;
        if (t <= list.get(0).time) {
            Keyframe k = list.get(0); return new float[]{k.x, k.y, k.z};
        }
        if (t >= list.get(list.size() - 1).time) {
            Keyframe k = list.get(list.size() - 1); return new float[]{k.x, k.y, k.z};
        }
        for (int i = 0; i < list.size() - 1; i++) {
            Keyframe a = list.get(i), b = list.get(i + 1);
            if (t >= a.time && t <= b.time) {
                float span = b.time - a.time;
                // The span is zero only when two keyframes share a time. f=0 then takes the
                // earlier keyframe and avoids dividing by zero.
                float f = (span <= 0) ? 0 : (t - a.time) / span;
                return new float[]{
                        a.x + (b.x - a.x) * f,
                        a.y + (b.y - a.y) * f,
                        a.z + (b.z - a.z) * f
                };
            }
        }
        // Reached only when no pair brackets t, for example when t is NaN, because every
        // comparison then fails.
        return null;
    }
}
