// Stand-in for Epic Fight's SkillContainer.
package yesman.epicfight.skill;

public record SkillContainer(SkillDataManager dataManager) {
    public SkillDataManager getDataManager() {
        return dataManager;
    }
}
