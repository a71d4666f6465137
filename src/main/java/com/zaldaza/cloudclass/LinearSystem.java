/*
 * Solves linear layout constraints with a simplex-style tableau of ArrayRow objects, each keyed by
 * a SolverVariable. Callers create variables, either from anchors or as slack, error and extra
 * variables. They build rows through the add helpers, which all end in addConstraint, and then
 * call minimize. minimize optimizes the objective row and copies each row's constant into its key
 * variable's value. The tables double when a new row or variable would reach their size. Rows and
 * variables are recycled through the shared Cache pools, and reset empties the system for reuse.
 * Optional static metrics count calls, pivots and growth.
 */
package com.zaldaza.cloudclass;

import java.util.Arrays;
import java.util.HashMap;

public class LinearSystem {
    /**
     * Static capacity of variablePool; createVariable doubles it in place, so a larger size
     * carries over to instances created later.
     */
    private static int poolLimit = 1000;

    /**
     * Highest id handed out so far. Ids start at 1 and index cache.solverVariables, so slot 0
     * stays unused.
     */
    int variableCount = 0;
    private HashMap<String, SolverVariable> variablesByName = null;
    private int tableSize = 32;
    /**
     * tableLimit bounds variable ids and maxRows bounds the row count; growTable sets both to the
     * new tableSize.
     */
    private int tableLimit = tableSize;
    ArrayRow[] rows = null;
    public boolean optimized = false;
    /**
     * Per-variable flags, indexed by id, marking candidates already tried in the current
     * dualOptimize call.
     */
    private boolean[] visited = new boolean[tableSize];
    /**
     * Counts the unused slot 0 as well, so every creation path keeps it equal to variableCount +
     * 1.
     */
    int numVariables = 1;
    int numRows = 0;
    private int maxRows = tableSize;
    /**
     * Every variable made by createVariable, in creation order, so reset can release them all to
     * the cache pool; anchor variables are not recorded here.
     */
    private SolverVariable[] variablePool = new SolverVariable[poolLimit];
    private int poolCount = 0;
    private ArrayRow[] rowPool = new ArrayRow[tableSize];
    final Cache cache;
    /**
     * Goal that minimize optimizes; createErrorVariable adds each error variable to it.
     */
    private Row objective;
    /**
     * Scratch goal row into which addConstraint adds a row that received an extra variable, so
     * that row can be pivoted.
     */
    private final Row tempRow;

    public static Metrics getMetrics() {
        return metrics;
    }

    /**
     * Null by default; every counting site checks for null, so no counting happens until a Metrics
     * is assigned.
     */
    public static Metrics metrics;


    public LinearSystem() {
        rows = new ArrayRow[tableSize];
        // Rows must exist before clearRows runs, and the cache must exist before the objective and
        // temp rows, which take it.
        clearRows();
        cache = new Cache();
        objective = new ObjectiveRow(cache);
        tempRow = new ArrayRow(cache);
    }

    private void growTable() {
        // For example, 32 becomes 64. Rows and the variable table are copied, while visited is
        // simply replaced because dualOptimize clears it on every call.
        tableSize *= 2;
        rows = Arrays.copyOf(rows, tableSize);
        cache.solverVariables = Arrays.copyOf(cache.solverVariables, tableSize);
        visited = new boolean[tableSize];
        tableLimit = tableSize;
        maxRows = tableSize;
        if (metrics != null) {
            metrics.tableGrowths++;
            metrics.maxTableSize = Math.max(metrics.maxTableSize, tableSize);
            metrics.maxTableSizeSnapshot = metrics.maxTableSize;
        }
    }

    /**
     * Covers every slot, not just the first numRows, and returns each non-null row to the cache
     * pool.
     */
    private void clearRows() {
        for (int i = 0; i < rows.length; i++) {
            ArrayRow row = rows[i];
            if (row != null) {
                cache.arrayRowPool.release(row);
            }
            rows[i] = null;
        }
    }

    /**
     * Variables are reset and released before the table is emptied, and the id counters return to
     * 0 and 1. The used flags are cleared only on the first numRows rows, and then every row slot
     * is pooled.
     */
    public void reset() {
        for (int i = 0; i < cache.solverVariables.length; i++) {
            SolverVariable variable = cache.solverVariables[i];
            if (variable != null) {
                variable.reset();
            }
        }
        cache.solverVariablePool.releaseAll(variablePool, poolCount);
        poolCount = 0;
        Arrays.fill(cache.solverVariables, null);
        if (variablesByName != null) {
            variablesByName.clear();
        }
        variableCount = 0;
        objective.clear();
        numVariables = 1;
        for (int i = 0; i < numRows; i++) {
            rows[i].used = false;
        }
        clearRows();
        numRows = 0;
    }

    /**
     * Returns null for a null anchor or one that is not a ConstraintAnchor. An anchor's existing
     * variable is reused, or the anchor is asked to create one. The variable gets a new id when it
     * has none (-1), when its id is above variableCount, or when its table slot is empty, as
     * happens after reset.
     */
    public SolverVariable createObjectVariable(Object anchor) {
        SolverVariable variable = null;
        if (anchor == null) {
            return null;
        }
        // Growing first keeps the next id in range. With tableLimit 32 and numVariables 31, the
        // table grows to 64 before id 31 is stored.
        if (numVariables + 1 >= tableLimit) {
            growTable();
        }

        {
            if (anchor instanceof ConstraintAnchor) {
                ConstraintAnchor a = (ConstraintAnchor) anchor;
                variable = a.getSolverVariable();
                if (variable == null) {
                    a.resetSolverVariable(cache);
                    variable = a.getSolverVariable();
                }
                if (variable.id == -1 || variable.id > variableCount || cache.solverVariables[variable.id] == null) {
                    // A variable carrying a stale id from an earlier solve is reset before it is
                    // registered again.
                    if (variable.id != -1) {
                        variable.reset();
                    }
                    variableCount++;
                    numVariables++;
                    variable.id = variableCount;
                    variable.type = SolverVariable.Type.UNRESTRICTED;
                    cache.solverVariables[variableCount] = variable;
                }
            }
            return variable;
        }
    }

    /**
     * Prefers a pooled row, cleared before reuse. SolverVariable.resetCounter runs on every call.
     */
    public ArrayRow createRow() {
        ArrayRow row = cache.arrayRowPool.acquire();
        if (row == null) {
            row = new ArrayRow(cache);
        } else {
            row.clear();
        }
        SolverVariable.resetCounter();
        return row;
    }

    /**
     * Registered under the next id as a SLACK variable; unlike error variables, it is not added to
     * the objective.
     */
    public SolverVariable createSlackVariable() {
        if (metrics != null) {
            metrics.slackVariables++;
        }
        if (numVariables + 1 >= tableLimit) {
            growTable();
        }
        SolverVariable slack = createVariable(SolverVariable.Type.SLACK, null);
        variableCount++;
        numVariables++;
        slack.id = variableCount;
        cache.solverVariables[variableCount] = slack;
        return slack;
    }

    /**
     * Same steps as createSlackVariable; only the metrics counter differs. addConstraint uses this
     * variable as a temporary key.
     */
    public SolverVariable createExtraVariable() {
        if (metrics != null) {
            metrics.extraVariables++;
        }
        if (numVariables + 1 >= tableLimit) {
            growTable();
        }
        SolverVariable slack = createVariable(SolverVariable.Type.SLACK, null);
        variableCount++;
        numVariables++;
        slack.id = variableCount;
        cache.solverVariables[variableCount] = slack;
        return slack;
    }

    private void initRow(ArrayRow row) {
        row.addErrorStrength(this, 0);
    }

    void addSingleError(ArrayRow row, int sign, int strength) {
        row.addSingleError(createErrorVariable(strength, null), sign);
    }

    /**
     * Besides taking the next id, the variable keeps the given weight and is added to the
     * objective, so minimize penalizes it.
     */
    public SolverVariable createErrorVariable(int weight, String prefix) {
        if (metrics != null) {
            metrics.errorVariables++;
        }
        if (numVariables + 1 >= tableLimit) {
            growTable();
        }
        SolverVariable variable = createVariable(SolverVariable.Type.ERROR, prefix);
        variableCount++;
        numVariables++;
        variable.id = variableCount;
        variable.weight = weight;
        cache.solverVariables[variableCount] = variable;
        objective.addError(variable);
        return variable;
    }

    /**
     * Pooled variables are reset before init. Every variable is recorded in variablePool, which
     * doubles when full, for example from 1000 to 2000 slots at the 1001st variable.
     */
    private SolverVariable createVariable(SolverVariable.Type type, String prefix) {
        SolverVariable variable = cache.solverVariablePool.acquire();
        if (variable == null) {
            variable = new SolverVariable(type, prefix);
            variable.init(type, prefix);
        } else {
            variable.reset();
            variable.init(type, prefix);
        }
        if (poolCount >= variablePool.length) {
            poolLimit *= 2;
            variablePool = Arrays.copyOf(variablePool, poolLimit);
        }
        variablePool[poolCount++] = variable;
        return variable;
    }

    /**
     * Rounds half up for non-negative values: 12.5 gives 13 and 12.4 gives 12. An anchor without a
     * variable gives 0, and the argument must be a ConstraintAnchor.
     */
    public int getMargin(Object a) {
        SolverVariable variable = ((ConstraintAnchor) a).getSolverVariable();
        if (variable != null) {
            return (int) (variable.value + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * When optimized is set and every row is simple, pivoting is skipped and the row constants are
     * copied directly. With no rows at all, the loop finds nothing and that shortcut is taken.
     */
    public void minimize() throws Exception {
        if (metrics != null) {
            metrics.minimizeCalls++;
        }
        if (optimized) {
            if (metrics != null) {
                metrics.optimizedMinimizeCalls++;
            }
            boolean fullySimple = true;
            for (int i = 0; i < numRows; i++) {
                ArrayRow row = rows[i];
                if (!row.isSimple) {
                    fullySimple = false;
                    break;
                }
            }
            if (!fullySimple) {
                optimize(objective);
            } else {
                if (metrics != null) {
                    metrics.pivotOptimizedCalls++;
                }
                updateVariableValues();
            }

        } else {
            optimize(objective);
        }
    }

    /**
     * Order matters: feasibility is enforced on the goal, rows with negative constants are then
     * repaired, the goal is pivoted, and only then are values copied. The cast requires the goal
     * to be an ArrayRow.
     */
    void optimize(Row goal) throws Exception {
        if (metrics != null) {
            metrics.optimizeCalls++;
            metrics.maxVariables = Math.max(metrics.maxVariables, numVariables);
            metrics.maxRows = Math.max(metrics.maxRows, numRows);
        }
        enforceFeasibility((ArrayRow) goal);
        fixFeasibility(goal);
        dualOptimize(goal, false);
        updateVariableValues();
    }

    private final void enforceFeasibility(ArrayRow goal) {
        if (numRows > 0) {
            goal.variables.enforceRow(goal, rows);
            // A goal left with no variables after enforcement is marked simple.
            if (goal.variables.size == 0) {
                goal.isSimple = true;
            }
        }
    }

    /**
     * Ignores null rows, and simple rows go straight into the table. Other rows are checked
     * against the current rows, dropped if redundant, and otherwise simplified. If
     * addErrorVariables returns true, the row gets an extra variable as its key and is added and
     * pivoted through tempRow. When that extra variable is left without a row, the row is pivoted
     * onto another candidate and numRows is decremented. In both cases the row is not appended
     * again, while a row for which needsAddition is false is not stored.
     */
    public void addConstraint(ArrayRow row) {
        if (row == null) {
            return;
        }
        if (metrics != null) {
            metrics.addConstraintCalls++;
            if (row.isSimple) {
                metrics.redundantConstraints++;
            }
        }
        // Growth happens before storing, so rows[numRows] in addRowToTable stays in range.
        if (numRows + 1 >= maxRows || numVariables + 1 >= tableLimit) {
            growTable();
        }
        boolean addedSimple = false;
        if (!row.isSimple) {
            enforceFeasibility(row);
            if (row.isRedundant()) {
                return;
            } else {
                row.simplify();
                if (row.addErrorVariables(this)) {
                    SolverVariable extra = createExtraVariable();
                    row.key = extra;
                    addRowToTable(row);
                    tempRow.addRow(row);
                    dualOptimize(tempRow, true);
                    // An index of -1 means the extra variable no longer keys any row after the
                    // pivots.
                    if (extra.index == -1) {
                        if (row.key == extra) {
                            SolverVariable pivotCandidate = row.getPivotCandidate(extra);
                            if (pivotCandidate != null) {
                                if (metrics != null) {
                                    metrics.pivots++;
                                }
                                row.pivot(pivotCandidate);
                            }
                        }
                        if (!row.isSimple) {
                            row.key.updateRow(row);
                        }
                        numRows--;
                    }
                    addedSimple = true;
                }
                if (!row.needsAddition()) {
                    return;
                }
            }
        }
        if (addedSimple == false) {
            addRowToTable(row);
        }
    }

    private final void addRowToTable(ArrayRow row) {
        // A leftover row in the slot beyond the live rows is returned to the pool before it is
        // overwritten.
        if (rows[numRows] != null) {
            cache.arrayRowPool.release(rows[numRows]);
        }
        rows[numRows] = row;
        // The key's index records its row slot, which dualOptimize, fixFeasibility and
        // setVariableValue rely on.
        row.key.index = numRows;
        numRows++;
        row.key.updateRow(row);
    }


    // Pivots the goal row until no candidate improves it or the iteration limit is reached.
    private final int dualOptimize(Row goal, boolean b) {
        if (metrics != null) {
            metrics.findPivotCalls++;
        }
        // Only the first numVariables flags are cleared, because ids never exceed numVariables -
        // 1.
        for (int i = 0; i < numVariables; i++) {
            visited[i] = false;
        }

        boolean executeSolver = false;
        int numIterations = 0;
        while (!executeSolver) {
            if (metrics != null) {
                metrics.findPivotIterations++;
            }
            numIterations++;
            // Iteration cap: with numVariables 10, the 20th pass returns without pivoting.
            if (numIterations < numVariables * 2) {
                if (goal.getKeyVariable() != null) {
                    // The goal's own key variable is excluded from the pivot candidates.
                    visited[goal.getKeyVariable().id] = true;
                }
            } else {
                return numIterations;
            }
            SolverVariable pivotCandidate = goal.findPivot(this, visited);
            if (pivotCandidate != null) {
                // A candidate returned a second time ends the search, so the loop cannot cycle.
                if (visited[pivotCandidate.id]) {
                    return numIterations;
                }
                visited[pivotCandidate.id] = true;
            }
            if (pivotCandidate != null) {
                float min = Float.MAX_VALUE;
                int pivotRowIndex = -1;
                // Ratio test over restricted rows that are not simple and have a negative
                // coefficient for the candidate: the smallest -constant/a_j wins. Constants 4 and
                // 6 with coefficients -2 and -1 give 2 and 6, so the first row is chosen.
                for (int i = 0; i < numRows; i++) {
                    ArrayRow current = rows[i];
                    if (current.key.type == SolverVariable.Type.UNRESTRICTED) {
                        continue;
                    }
                    if (current.isSimple) {
                        continue;
                    }
                    if (current.hasVariable(pivotCandidate)) {
                        float a_j = current.variables.getCoefficient(pivotCandidate);
                        if (a_j < 0) {
                            float value = -current.constantValue / a_j;
                            if (value < min) {
                                min = value;
                                pivotRowIndex = i;
                            }
                        }
                    }
                }

                if (pivotRowIndex > -1) {
                    ArrayRow pivotRow = rows[pivotRowIndex];
                    // The leaving key is marked as not in the table during the pivot. The key read
                    // afterwards gets this slot index and the row.
                    pivotRow.key.index = -1;
                    if (metrics != null) {
                        metrics.pivots++;
                    }
                    pivotRow.pivot(pivotCandidate);
                    pivotRow.key.index = pivotRowIndex;
                    pivotRow.key.updateRow(pivotRow);

                } else {
                    // No row bounds the candidate, so pivoting stops.
                    executeSolver = true;
                }
            } else {
                executeSolver = true;
            }
        }
        return numIterations;
    }

    // Pivots rows with a negative constant until the system is feasible or the iteration limit is reached.
    private int fixFeasibility(Row goal) throws Exception {
        boolean infeasibleSystem = false;
        // A single restricted row with a negative constant starts the repair loop; otherwise the
        // method returns 0 at once.
        for (int i = 0; i < numRows; i++) {
            ArrayRow current = rows[i];
            if (current.key.type != SolverVariable.Type.UNRESTRICTED && current.constantValue < 0) {
                infeasibleSystem = true;
                break;
            }
        }
        if (infeasibleSystem) {
            boolean solved = false;
            int i1 = 0;
            while (!solved) {
                if (metrics != null) {
                    metrics.feasibilityCalls++;
                }
                i1++;
                int pivotCandidateIndex = -1;
                int pivotRowIndex = -1;
                float min = Float.MAX_VALUE;
                int result = 0;
                for (int i = 0; i < numRows; i++) {
                    ArrayRow a = rows[i];
                    if (a.key.type == SolverVariable.Type.UNRESTRICTED) {
                        continue;
                    }
                    if (a.isSimple) {
                        continue;
                    }
                    if (a.constantValue < 0) {
                        // Starts at 1 because slot 0 of the variable table is unused.
                        for (int j = 1; j < numVariables; j++) {
                            SolverVariable candidate = cache.solverVariables[j];
                            float a_j = a.variables.getCoefficient(candidate);
                            if (a_j <= 0) {
                                continue;
                            }
                            // Any level k above result replaces the current pick, and k runs
                            // upward. The first candidate therefore ends with result 6, and later
                            // candidates win only through a smaller strengths[6]/a_j.
                            for (int k = 0; k < 7; k++) {
                                float value = (candidate.strengths[k] / a_j);
                                if ((value < min && k == result) || k > result) {
                                    pivotCandidateIndex = j;
                                    pivotRowIndex = i;
                                    min = value;
                                    result = k;
                                }
                            }
                        }
                    }
                }
                if (pivotRowIndex != -1) {
                    ArrayRow pivotRow = rows[pivotRowIndex];
                    pivotRow.key.index = -1;
                    if (metrics != null) {
                        metrics.pivots++;
                    }
                    pivotRow.pivot(cache.solverVariables[pivotCandidateIndex]);
                    pivotRow.key.index = pivotRowIndex;
                    pivotRow.key.updateRow(pivotRow);

                } else {
                    solved = true;
                }
                // Pass cap: with numVariables 10, the loop stops after 6 passes, because 6 exceeds
                // 10 / 2.
                if (i1 > numVariables / 2) {
                    solved = true;
                }
            }
            return i1;
        }
        return 0;
    }

    /**
     * Operations the solver needs from any goal row: picking a pivot, adding error variables,
     * reading the key, accumulating another row and clearing.
     */
    interface Row {
        SolverVariable findPivot(LinearSystem linearSystem, boolean[] visited);
        void addError(SolverVariable error);

        SolverVariable getKeyVariable();

        void addRow(Row row);
        void clear();
    }

    private void updateVariableValues() {
        // Only row keys receive values; variables that key no row keep their previous value.
        for (int i = 0; i < numRows; i++) {
            ArrayRow row = rows[i];
            row.key.value = row.constantValue;
        }
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * Strength 6 adds no error variable. Any other strength adds one whose sign is the negated
     * slack coefficient, cast to int, so a coefficient of 1 gives sign -1.
     */
    public void addEquality(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        SolverVariable slack = createSlackVariable();
        slack.weight = 0;
        row.createRowEquals(a, b, slack, margin);
        if (strength != 6) {
            addSingleError(row, (int) (row.variables.getCoefficient(slack) * -1), strength);
        }
        addConstraint(row);
    }

    /**
     * Margin is 0, and when scan is true an error variable of strength 1 is added.
     */
    public void addEquality(SolverVariable a, SolverVariable b, boolean scan) {
        ArrayRow row = createRow();
        SolverVariable slack = createSlackVariable();
        slack.weight = 0;
        row.createRowEquals(a, b, slack, 0);
        if (scan) {
            addSingleError(row, (int) (row.variables.getCoefficient(slack) * -1), 1);
        }
        addConstraint(row);
    }

    /**
     * Same error handling as addEquality, built with createRowGreaterThan.
     */
    public void addGreaterThan(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        SolverVariable slack = createSlackVariable();
        slack.weight = 0;
        row.createRowGreaterThan(a, b, slack, margin);
        if (strength != 6) {
            addSingleError(row, (int) (row.variables.getCoefficient(slack) * -1), strength);
        }
        addConstraint(row);
    }

    /**
     * Margin is 0, and when scan is true an error variable of strength 1 is added.
     */
    public void addGreaterThan(SolverVariable a, SolverVariable b, boolean scan) {
        ArrayRow row = createRow();
        SolverVariable slack = createSlackVariable();
        slack.weight = 0;
        row.createRowGreaterThan(a, b, slack, 0);
        if (scan) {
            addSingleError(row, (int) (row.variables.getCoefficient(slack) * -1), 1);
        }
        addConstraint(row);
    }

    /**
     * No slack variable is used; strength 6 adds no error terms, and any other strength is passed
     * to addErrorStrength.
     */
    public void addRatioConstraint(SolverVariable mA, SolverVariable mB, int marginA, float ratio, SolverVariable mC, SolverVariable mD, int marginB, int strength) {
        ArrayRow row = createRow();
        row.createRowRatio(mA, mB, marginA, ratio, mC, mD, marginB);
        if (strength != 6) {
            row.addErrorStrength(this, strength);
        }
        addConstraint(row);
    }

    /**
     * Same strength rule as addRatioConstraint.
     */
    public void addCenteringConstraint(SolverVariable mA, SolverVariable mB, SolverVariable mC, SolverVariable mD, float ratio, int strength) {
        ArrayRow row = createRow();
        row.createRowCentering(mA, mB, mC, mD, ratio);
        if (strength != 6) {
            row.addErrorStrength(this, strength);
        }
        addConstraint(row);
    }

    /**
     * Returns the row even when addConstraint dropped it as redundant.
     */
    public ArrayRow addRowConstraint(SolverVariable a, SolverVariable b, int margin, int strength) {
        ArrayRow row = createRow();
        row.createRowWithOffset(a, b, margin);
        if (strength != 6) {
            row.addErrorStrength(this, strength);
        }
        addConstraint(row);
        return row;
    }

    /**
     * A variable that keys a simple row has its constant replaced, and one that keys a row with no
     * variables turns that row simple. In every other case a fixing row is built and added, using
     * setVariable for a key variable and initFromVariable for a variable that keys no row.
     */
    public void setVariableValue(SolverVariable variable, int value) {
        int index = variable.index;
        if (variable.index != -1) {
            ArrayRow row = rows[index];
            if (row.isSimple) {
                row.constantValue = value;
            } else {
                if (row.variables.size == 0) {
                    row.isSimple = true;
                    row.constantValue = value;
                } else {
                    ArrayRow newRow = createRow();
                    newRow.setVariable(variable, value);
                    addConstraint(newRow);
                }
            }
        } else {
            ArrayRow newRow = createRow();
            newRow.initFromVariable(variable, value);
            addConstraint(newRow);
        }
    }

    /**
     * Static helper that adds error terms at strength 0 when withError is set. The row it returns
     * is not added to the system.
     */
    public static ArrayRow createRowWithConstraint(LinearSystem system, SolverVariable variableA, SolverVariable variableB, SolverVariable variableC, float delta, boolean withError) {
        ArrayRow row = system.createRow();
        if (withError) {
            system.initRow(row);
        }
        return row.createRowLowerThan(variableA, variableB, variableC, delta);
    }


    /**
     * The second widget's anchors form the a group and the first widget's form the b group. The
     * vertical row takes sin(angle) * radius and the horizontal row cos(angle) * radius, with
     * angle passed to Math.sin unchanged, so angle 0 and radius 100 give offsets 0 and 100.
     */
    public void addCircularConstraint(ConstraintWidget constraintWidgetB, ConstraintWidget constraintWidgetA, float angle, int radius) {
        SolverVariable aLeft = createObjectVariable(constraintWidgetB.getAnchor(ConstraintAnchor.Type.LEFT));
        SolverVariable aTop = createObjectVariable(constraintWidgetB.getAnchor(ConstraintAnchor.Type.TOP));
        SolverVariable aRight = createObjectVariable(constraintWidgetB.getAnchor(ConstraintAnchor.Type.RIGHT));
        SolverVariable aBottom = createObjectVariable(constraintWidgetB.getAnchor(ConstraintAnchor.Type.BOTTOM));

        SolverVariable bLeft = createObjectVariable(constraintWidgetA.getAnchor(ConstraintAnchor.Type.LEFT));
        SolverVariable bTop = createObjectVariable(constraintWidgetA.getAnchor(ConstraintAnchor.Type.TOP));
        SolverVariable bRight = createObjectVariable(constraintWidgetA.getAnchor(ConstraintAnchor.Type.RIGHT));
        SolverVariable bBottom = createObjectVariable(constraintWidgetA.getAnchor(ConstraintAnchor.Type.BOTTOM));

        ArrayRow rowA = createRow();
        double angleRadians = angle;
        double angleComponent = Math.sin(angleRadians);
        angleComponent *= radius;
        rowA.createRowCircular(aTop, aBottom, bTop, bBottom, (float) angleComponent);
        addConstraint(rowA);

        ArrayRow rowB = createRow();
        angleComponent = Math.cos(angleRadians);
        angleComponent *= radius;
        rowB.createRowCircular(aLeft, aRight, bLeft, bRight, (float) angleComponent);
        addConstraint(rowB);
    }
}
