package com.quadetro.plugin.Voting.GUI.Item.Enum;

import com.quadetro.plugin.Voting.Unit.VotingUnit;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

/**
 * Each constant holds a dot-separated configuration key, and the helpers below append a child key
 * to it. For example, BASE__VOTING_VOTE__BUTTON__AGREE.getMaterialPath() gives
 * "GUI.Base.VotingVoteGUI.Item.Button.Agree.Material".
 */
public enum ItemDataPath {

    /**
     * Invisible delimiter.
     */
    COMMON__INVISIBLE_DELIMITER("GUI.Common.Item.InvisibleDelimiter"),

    /**
     * Agree button.
     */
    BASE__VOTING_VOTE__BUTTON__AGREE("GUI.Base.VotingVoteGUI.Item.Button.Agree"),

    /**
     * Disagree button.
     */
    BASE__VOTING_VOTE__BUTTON__DISAGREE("GUI.Base.VotingVoteGUI.Item.Button.Disagree"),

    /**
     * Delimiter.
     */
    BASE__VOTING_VOTE__BASE__DELIMITER("GUI.Base.VotingVoteGUI.Item.Base.Delimiter"),

    /**
     * Lock.
     */
    BASE__VOTING_VOTE__BASE__LOCK("GUI.Base.VotingVoteGUI.Item.Base.Lock"),

    /**
     * Info.
     */
    BASE__VOTING_VOTE__BASE__INFO("GUI.Base.VotingVoteGUI.Item.Base.Info"),

    /**
     * Confirm button.
     */
    BASE__VOTING_CONFIRMATION__BUTTON__CONFIRM("GUI.Base.VotingConfirmationGUI.Item.Button.Confirm"),

    /**
     * Deny button.
     */
    BASE__VOTING_CONFIRMATION__BUTTON__DENY("GUI.Base.VotingConfirmationGUI.Item.Button.Deny");

    /**
     * Weather category.
     */
    public static final String BASE__VOTING_VOTE__BASE__INFO__WEATHER =
            "GUI.Base.VotingVoteGUI.Item.Base.Info.Category.Weather";

    /**
     * Custom category.
     */
    public static final String BASE__VOTING_VOTE__BASE__INFO__CUSTOM__PATTERN =
            "GUI.Base.VotingVoteGUI.Item.Base.Info.Category.Custom.%s";

    /**
     * Item data path prefix.
     */
    public static final String BASE__VOTING_UNIT = "GUI.Base.VotingUnitGUI.Item.Unit";

    /**
     * Item data path prefix pattern.
     */
    public static final String BASE__VOTING_UNIT__PATTERN = "GUI.Base.VotingUnitGUI.Item.Unit.%s";

    /**
     * Get "Material" path.
     *
     * @param path item data path
     * @return Material path
     */
    public static String getMaterialPath(String path){
        // The static variants take a path built at runtime, such as one filled in from
        // BASE__VOTING_UNIT__PATTERN, and append the same suffixes as the instance methods.
        return path + ".Material";
    }

    /**
     * Get "MaterialData" path.
     *
     * @param path item data path
     * @return MaterialData path
     */
    public static String getMaterialDataPath(String path){
        return path + ".MaterialData";
    }

    /**
     * Get "Slot" path.
     *
     * @param path item data path
     * @return Slot path
     */
    public static String getSlotPath(String path){
        return path + ".Slot";
    }

    /**
     * Get "Slots" path.
     *
     * @param path item data path
     * @return Slots path
     */
    public static String getSlotsPath(String path){
        return path + ".Slots";
    }

    /**
     * Get "SkullData" path.
     *
     * @param path item data path
     * @return SkullData path
     */
    public static String getSkullDataPath(String path){
        return path + ".SkullData";
    }

    /**
     * Get "HeadName" path.
     *
     * @param path item data path
     * @return HeadName path
     */
    public static String getHeadNamePath(String path){
        return path + ".HeadName";
    }

    /**
     * Get "Lore" path.
     *
     * @param path item data path
     * @return Lore path
     */
    public static String getLorePath(String path){
        return path + ".Lore";
    }

    /**
     * Get "Options" path.
     *
     * @param path item data path
     * @return Options path
     */
    public static String getOptionPath(String path){
        // Unlike the other helpers, this one prefixes rather than appends, so "X" becomes
        // "Options.X".
        return "Options." + path;
    }

    /**
     * Get "Line" path.
     *
     * @param path item data path
     * @return Line path
     */
    public static String getStatLinePath(String path){
        return path + ".Line";
    }

    /**
     * Get "ItemFlags" path.
     *
     * @param path item data path
     * @return ItemFlags path
     */
    public static String getItemFlagsPath(String path){
        return path + ".ItemFlags";
    }

    /**
     * Item data path.
     */
    private final String path;

    /**
     * Create item data path.
     *
     * @param path item data path
     * @see #path
     */
    ItemDataPath(String path){
        // The key is fixed for each constant, so every derived path for that constant is stable.
        this.path = path;
    }

    /**
     * Getter for item data path.
     *
     * @return item data path
     * @see #path
     */
    public String getPath(){
        return this.path;
    }

    /**
     * Get "Material" path.
     *
     * @return Material path
     */
    public String getMaterialPath(){
        return this.path + ".Material";
    }

    /**
     * Get "MaterialData" path.
     *
     * @return MaterialData path
     */
    public String getMaterialDataPath(){
        return this.path + ".MaterialData";
    }

    /**
     * Get "Slot" path.
     *
     * @return Slot path
     */
    public String getSlotPath(){
        return this.path + ".Slot";
    }

    /**
     * Get "Slots" path.
     *
     * @return Slots path
     */
    public String getSlotsPath(){
        return this.path + ".Slots";
    }

    /**
     * Get "SkullData" path.
     *
     * @return SkullData path
     */
    public String getSkullDataPath(){
        return this.path + ".SkullData";
    }

    /**
     * Get "HeadName" path.
     *
     * @return HeadName path
     */
    public String getHeadNamePath(){
        return this.path + ".HeadName";
    }

    /**
     * Get "Lore" path.
     *
     * @return Lore path
     */
    public String getLorePath(){
        return this.path + ".Lore";
    }

    /**
     * Get "Options" path.
     *
     * @return Options path
     */
    public String getOptionPath(){
        // This prefixes the constant's key: AGREE gives
        // "Options.GUI.Base.VotingVoteGUI.Item.Button.Agree".
        return "Options." + this.path;
    }

    /**
     * Get "Line" path.
     *
     * @return Line path
     */
    public String getStatLinePath(){
        return this.path + ".Line";
    }

    /**
     * Get "ItemFlags" path.
     *
     * @return ItemFlags path
     */
    public String getItemFlagsPath(){
        return this.path + ".ItemFlags";
    }

    /**
     * Get item data path of vote buttons.
     *
     * @return item data paths of vote buttons
     */
    public static Set<ItemDataPath> getItemDataPathOfVoteButtons(){
        // A new mutable set is built on every call, so a caller that changes it does not affect
        // other callers.
        Set<ItemDataPath> S = new HashSet<>();
        S.add(BASE__VOTING_VOTE__BUTTON__AGREE);
        S.add(BASE__VOTING_VOTE__BUTTON__DISAGREE);
        return S;
    }

    /**
     * Get item data path of confirmation buttons.
     *
     * @return item data paths of confirmation buttons
     */
    public static Set<ItemDataPath> getItemDataPathOfConfirmationButtons(){
        // A new set is built per call, as for the vote buttons.
        Set<ItemDataPath> S = new HashSet<>();
        S.add(BASE__VOTING_CONFIRMATION__BUTTON__CONFIRM);
        S.add(BASE__VOTING_CONFIRMATION__BUTTON__DENY);
        return S;
    }

    /**
     * Get "Category" path by voting unit.
     *
     * @param votingUnit specific voting unit
     * @return Info.Category path by voting unit
     */
    public static Optional<String> getByVotingUnit(VotingUnit votingUnit){
        // Only WEATHER and CUSTOM map to a category path; any other category yields empty. A null
        // unit or category throws NullPointerException here.
        switch (votingUnit.getCategory()) {
            case WEATHER:
                return Optional.of(ItemDataPath.BASE__VOTING_VOTE__BASE__INFO__WEATHER);
            case CUSTOM:
                // The unit key fills the %s, so key "foo" gives
                // "GUI.Base.VotingVoteGUI.Item.Base.Info.Category.Custom.foo".
                return Optional.of(String.format(ItemDataPath.BASE__VOTING_VOTE__BASE__INFO__CUSTOM__PATTERN, votingUnit.getKey()));
            default:
                return Optional.empty();
        }
    }
}
