/*
 * Parses interval arguments, keeping only values LibraryUtilities can read as integers.
 */
package com.quadetro.plugin.Voting;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class VotingUtilities {

    /**
     * Unparseable entries are dropped before counting. If "x" does not parse, {"5","x","10"} gives
     * [5, 10], while {"5"} or three numbers give empty.
     */
    public static Optional<List<Integer>> validateInterval(String[] values) {
        List<Integer> parsed = Arrays.stream(values)
                .map(LibraryUtilities::parseInteger)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());

        return parsed.size() == 2 ? Optional.of(parsed) : Optional.empty();
    }
}
