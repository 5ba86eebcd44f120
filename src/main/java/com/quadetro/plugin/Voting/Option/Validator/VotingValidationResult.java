/*
 * Collects warning and error messages from option validation and prints each list to the console,
 * headed by its count. Only errors decide whether isCriticalIssue reports a critical problem.
 */
package com.quadetro.plugin.Voting.Option.Validator;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;

public class VotingValidationResult {
    
    /**
     * The getters return these lists themselves, so anything a caller adds to them changes this
     * result.
     */
    private final List<String> WARNINGS = new ArrayList<>();
    private final List<String> ERRORS = new ArrayList<>();
    
    public List<String> getWarnings() {
        return WARNINGS;
    }
    
    public void addWarning(final String warn) {
        WARNINGS.add(warn);
    }
    
    public void printWarnings() {
        final ConsoleLogger CL = ConsoleLogger.getInstance();
        final String N = Voting.getInstance().getName();
        CL.log(N, String.format("  Warnings: &e%d", WARNINGS.size()));
        // After the count line, each message goes out on the error channel indented by four
        // spaces; an empty list prints only the count of 0.
        WARNINGS.forEach(W -> CL.error(N, "    " + W));
    }
    
    public List<String> getErrors() {
        return ERRORS;
    }
    
    public void addError(final String err) {
        ERRORS.add(err);
    }
    
    public void printErrors() {
        final ConsoleLogger CL = ConsoleLogger.getInstance();
        final String N = Voting.getInstance().getName();
        CL.log(N, String.format("  Errors: &c%d", ERRORS.size()));
        ERRORS.forEach(E -> CL.error(N, "    " + E));
    }
    
    /**
     * True as soon as one error is recorded; warnings never count.
     */
    public boolean isCriticalIssue() {
        return !ERRORS.isEmpty();
    }
    
}
