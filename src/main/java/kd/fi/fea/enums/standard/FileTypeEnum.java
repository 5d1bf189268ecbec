/*
 * Maps the codes stored in fea_standard.filetype to type names: getName scans every constant, so
 * code "2" gives "TXT", and an unknown or null code gives null.
 */
package kd.fi.fea.enums.standard;

/**
 * 标准文件类型。
 */
public enum FileTypeEnum {

    XML("1"),

    TXT("2");

    /** fea_standard.filetype 中保存的编码 */
    private final String code;

    FileTypeEnum(String code) {
        this.code = code;
    }

    /**
     * 按编码取文件类型名称，未知编码返回 null。
     */
    public static String getName(String code) {
        for (FileTypeEnum fileType : values()) {
            if (fileType.code.equals(code)) {
                return fileType.name();
            }
        }
        return null;
    }
}
