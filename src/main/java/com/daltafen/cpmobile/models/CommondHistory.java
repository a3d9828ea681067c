/*
 * Records one command exchange: a CommondSend captured when the command goes out and, later, a
 * CommondReceive attached through setReceive. Each side keeps the raw byte arrays and also turns
 * them into spaced hex text at construction, so the strings reflect the bytes as they were at that
 * moment. toString joins the two sides into a readable entry. Each side ends in a newline, so
 * several histories can be printed back to back.
 */
package com.daltafen.cpmobile.models;

public class CommondHistory {
    /**
     * Outgoing side of an exchange: the command name, the supportRSA flag, and the data before and
     * after encryption.
     */
    public static class CommondSend {
        private String commandName;
        private boolean supportRSA;
        private byte[] data_source_byte;
        private String data_source_string;
        private byte[] data_encrypt_byte;
        private String data_encrypt_string;

        /**
         * The arrays are stored as given, not copied. Later changes by the caller show through the
         * byte getters but not through the hex strings computed here. Either array may be null,
         * which gives an empty string.
         */
        public CommondSend(String commandName, boolean supportRSA, byte[] data_source_byte, byte[] data_encrypt_byte) {
            this.commandName = commandName;
            this.supportRSA = supportRSA;
            this.data_source_byte = data_source_byte;
            this.data_source_string = byteToHex(data_source_byte);
            this.data_encrypt_byte = data_encrypt_byte;
            this.data_encrypt_string = byteToHex(data_encrypt_byte);
        }

        public String getCommandName() {
            return commandName;
        }

        public boolean isSupportRSA() {
            return supportRSA;
        }

        public byte[] getData_source_byte() {
            return data_source_byte;
        }

        public String getData_source_string() {
            return data_source_string;
        }

        public byte[] getData_encrypt_byte() {
            return data_encrypt_byte;
        }

        public String getData_encrypt_string() {
            return data_encrypt_string;
        }

        @Override
        public String toString() {
            // Labels the entry as sent, prints encrypted or unencrypted according to supportRSA,
            // then the raw and encrypted hex, and ends with a newline.
            return "发送：" +
                    "{name=" + commandName +
                    ", " + (supportRSA ? "加密" : "不加密") +
                    ", 原始数据=" + data_source_string + ", " +
                    "加密数据=" + data_encrypt_string + "}\n";
        }

        /**
         * Formats each byte as two uppercase hex digits plus a space, treating the byte as
         * unsigned, so {0x0A, (byte) 0xFF} becomes "0A FF " with a trailing space. The buffer
         * starts at one char per byte and grows as needed, since each byte takes three. Null and
         * empty arrays both give "".
         */
        private String byteToHex(byte[] buffer) {
            if (null == buffer || buffer.length == 0)
                return "";

            StringBuffer sb = new StringBuffer(buffer.length);
            for (int i = 0; i < buffer.length; i++) {
                sb.append(String.format("%02X ", buffer[i]));
            }
            return sb.toString();
        }
    }

    /**
     * Incoming side, built the same way with the encrypted reply first and its decrypted form
     * second; its byteToHex matches the one in CommondSend.
     */
    public static class CommondReceive {
        private String commandName;
        private boolean supportRSA;
        private byte[] data_encrypt_byte;
        private String data_encrypt_string;
        private byte[] data_decrypt_byte;
        private String data_decrypt_string;

        public CommondReceive(String commandName, boolean supportRSA, byte[] data_encrypt_byte, byte[] data_decrypt_byte) {
            this.commandName = commandName;
            this.supportRSA = supportRSA;
            this.data_encrypt_byte = data_encrypt_byte;
            this.data_encrypt_string = byteToHex(data_encrypt_byte);
            this.data_decrypt_byte = data_decrypt_byte;
            this.data_decrypt_string = byteToHex(data_decrypt_byte);
        }

        public String getCommandName() {
            return commandName;
        }

        public boolean isSupportRSA() {
            return supportRSA;
        }

        public byte[] getData_encrypt_byte() {
            return data_encrypt_byte;
        }

        public String getData_encrypt_string() {
            return data_encrypt_string;
        }

        public byte[] getData_decrypt_byte() {
            return data_decrypt_byte;
        }

        public String getData_decrypt_string() {
            return data_decrypt_string;
        }

        @Override
        public String toString() {
            // Labels the entry as received and shows the encrypted hex before the decrypted hex.
            return "接收：" +
                    "{name=" + commandName +
                    ", " + (supportRSA ? "加密" : "不加密") +
                    ", 加密数据=" + data_encrypt_string + ", " +
                    "解密数据=" + data_decrypt_string + "}\n";
        }

        private String byteToHex(byte[] buffer) {
            if (null == buffer || buffer.length == 0)
                return "";

            StringBuffer sb = new StringBuffer(buffer.length);
            for (int i = 0; i < buffer.length; i++) {
                sb.append(String.format("%02X ", buffer[i]));
            }
            return sb.toString();
        }
    }

    private CommondSend send;
    private CommondReceive receive;

    /**
     * A history starts with only its send side; receive stays null until setReceive is called.
     */
    public CommondHistory(CommondSend send) {
        this.send = send;
    }

    public CommondSend getSend() {
        return send;
    }

    public CommondReceive getReceive() {
        return receive;
    }

    public void setReceive(CommondReceive receive) {
        this.receive = receive;
    }

    @Override
    public String toString() {
        // Before a reply has been set, only the send side is shown.
        return send.toString() + (receive == null ? "" : receive.toString());
    }
}
