package unnamed;

import org.json.JSONObject;

/**
 * Implementations are looked up by the item's type code in SkinItem.create.
 */
interface ItemFactory {
	/**
	 * 지정한 설정값을 포함한 SkinItem를 반환한다.
	 * 
	 * @param json {@link SkinTemplate}의 설정값
	 * @return 설정값을 가진 SkinItem
	 */
	SkinItem create(JSONObject json);
}
