/*
 * Keeps played daily challenges as string keys in a NameListBundle loaded once from GameFileStore.
 * Names hold every played date, and aliases hold only those played on the day itself. recordResult
 * adds keys and saves the whole bundle, while the queries read only the in-memory lists. Keys go
 * out through toKey and come back through parseKey, which drops malformed entries.
 */
package com.raldarel.spider.daily.challenge;

import com.raldarel.spider.helper.GameFileStore;
import com.raldarel.spider.model.NameListBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;

public class DailyChallengeRepositoryImpl implements DailyChallengeRepository {
    /**
     * Loaded once in the constructor and changed only by recordResult.
     */
    private final NameListBundle store;

    // Key format: year-(month - 1)-day
    public static String toKey(LocalDate date) {
        // The month part is stored zero-based, so month 1 is written as 0 and month 12 as 11;
        // parseKey adds the 1 back.
        return date.getYear() + "-" + (date.getMonthValue() - 1) + "-" + date.getDayOfMonth();
    }

    /**
     * Returns null for a wrong part count, non-numeric parts or a date that LocalDate.of rejects. Callers
     * must check for null.
     */
    public static LocalDate parseKey(String key) {
        String[] parts = key.split("-");
        if (parts.length != 3) {
            return null;
        } else {
            try {
                return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) + 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException | DateTimeException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Package-private so instances come from InstanceHolder; if loadDaily returns null, it starts
     * with an empty bundle.
     */
    DailyChallengeRepositoryImpl() {
        NameListBundle loaded = GameFileStore.loadDaily();
        if (loaded == null) {
            loaded = new NameListBundle();
        }

        this.store = loaded;
    }

    @Override
    public int countAll() {
        // The names are copied into a set so that a date recorded more than once counts once.
        return (new HashSet(this.store.getNames())).size();
    }

    @Override
    public int countForMonth(int year, int month) {
        // Counts through getChallenges, so duplicates and keys that parseKey rejects are left out.
        // month runs from 1 to 12.
        return this.getChallenges(year, month).size();
    }

    @Override
    public boolean isPlayed(LocalDate date) {
        String key = toKey(date);
        // A key in either list counts as played.
        return this.store.getNames().contains(key) || this.store.getAliases().contains(key);
    }

    @Override
    public List<ChallengeDay> getChallenges(int year, int month) {
        Set<String> sameDayKeys = new HashSet<>(this.store.getAliases());
        Set<String> playedKeys = new HashSet<>(this.store.getNames());
        List<ChallengeDay> result = new ArrayList<>();
        // Only names are iterated. Aliases just mark a date as same-day, so a key found only in
        // aliases is not returned.
        for (String key : playedKeys) {
            LocalDate date = parseKey(key);
            if (date == null) {
                continue;
            }
            boolean sameDay = sameDayKeys.contains(key);
            if (date.getYear() == year && date.getMonthValue() == month) {
                result.add(new ChallengeDay(date, sameDay));
            }
        }
        // Sorted by ascending date, because set iteration order is arbitrary.
        Collections.sort(result, DailyChallengeRepositoryImpl::compareItems);
        return result;
    }

    private static int compareItems(ChallengeDay first, ChallengeDay second) {
        return first.getDate().compareTo(second.getDate());
    }

    @Override
    public void recordResult(LocalDate date, LocalDate today) {
        String key = toKey(date);
        // The key is added on every call, so names can hold duplicates; the readers remove them
        // through sets.
        this.store.getNames().add(key);
        if (date.equals(today)) {
            this.store.getAliases().add(key);
        }

        // The whole bundle is written after each result.
        GameFileStore.saveDaily(this.store);
    }

    /**
     * The instance is created when getInstance first touches this class, and JVM class
     * initialization makes that happen only once.
     */
    static class InstanceHolder {
        static final DailyChallengeRepository instance = new DailyChallengeRepositoryImpl();
    }

}
