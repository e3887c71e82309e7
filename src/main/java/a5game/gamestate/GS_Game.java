package a5game.gamestate;

/**
 * PLACEHOLDER for the fruit play of the larger program (classic mode is FruitData.stageID 99); see
 * GS_Stage.
 */
public class GS_Game extends GS_Stage
{
}
