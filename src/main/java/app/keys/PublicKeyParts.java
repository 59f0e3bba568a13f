/*
 * Builds one fixed string, returned by getPublicKey, by joining 32 string literals through a tree
 * of nested classes, where each getKeyPart returns its first child's text followed by its second
 * child's. Nothing is stored, so every call walks the whole tree and performs 31 concatenations to
 * produce an equal result. The text order is the order of the calls inside each method, which
 * follows the order the classes are written, not their numbers. Every nested class is public and
 * static, so any subtree can also be asked for its own run of pieces.
 */
package app.keys;

public class PublicKeyParts {

    /**
     * Joins the first 16 literals, from KeyPart2, with the last 16, from KeyPart33; swapping the
     * two calls would reorder the halves and give a different string.
     */
    public static String getPublicKey() {
        return KeyPart2.getKeyPart() + KeyPart33.getKeyPart();
    }

    /**
     * Root of the first half, covering pieces 1 to 16 in call order: KeyPart3 supplies 1 to 8 and
     * KeyPart18 supplies 9 to 16.
     */
    public static class KeyPart2 {

        public static String getKeyPart() {
            return KeyPart3.getKeyPart() + KeyPart18.getKeyPart();
        }

        /**
         * Pieces 1 to 8, with KeyPart4 giving 1 to 4 and KeyPart11 giving 5 to 8.
         */
        public static class KeyPart3 {

            public static String getKeyPart() {
                return KeyPart4.getKeyPart() + KeyPart11.getKeyPart();
            }

            /**
             * Pieces 1 to 4, built from KeyPart5 (pieces 1 and 2) followed by KeyPart8 (pieces 3
             * and 4).
             */
            public static class KeyPart4 {

                public static String getKeyPart() {
                    return KeyPart5.getKeyPart() + KeyPart8.getKeyPart();
                }

                /**
                 * Pieces 1 and 2, the two leftmost literals, so KeyPart6's text is the very start
                 * of what getPublicKey returns.
                 */
                public static class KeyPart5 {

                    public static String getKeyPart() {
                        return KeyPart6.getKeyPart() + KeyPart7.getKeyPart();
                    }

                    /**
                     * Leaf returning a constant with no further calls; editing any leaf changes
                     * the assembled string at exactly this piece's position, and a change in
                     * length shifts every later piece.
                     */
                    public static class KeyPart6 {

                        public static String getKeyPart() {
                            return "MIIBIjANBgkq";
                        }
                    }

                    public static class KeyPart7 {

                        public static String getKeyPart() {
                            return "hkiG9w0BAQEF";
                        }
                    }
                }

                /**
                 * Pieces 3 and 4, KeyPart9's literal then KeyPart10's.
                 */
                public static class KeyPart8 {

                    public static String getKeyPart() {
                        return KeyPart9.getKeyPart() + KeyPart10.getKeyPart();
                    }

                    public static class KeyPart9 {

                        public static String getKeyPart() {
                            return "AAOCAQ8AMIIB";
                        }
                    }

                    public static class KeyPart10 {

                        public static String getKeyPart() {
                            return "CgKCAQEAkIAr8";
                        }
                    }
                }
            }

            /**
             * Pieces 5 to 8, from KeyPart12 (5 and 6) followed by KeyPart15 (7 and 8).
             */
            public static class KeyPart11 {

                public static String getKeyPart() {
                    return KeyPart12.getKeyPart() + KeyPart15.getKeyPart();
                }

                /**
                 * Pieces 5 and 6, KeyPart13 then KeyPart14.
                 */
                public static class KeyPart12 {

                    public static String getKeyPart() {
                        return KeyPart13.getKeyPart() + KeyPart14.getKeyPart();
                    }

                    public static class KeyPart13 {

                        public static String getKeyPart() {
                            return "nSaxEr8IqeyY";
                        }
                    }

                    public static class KeyPart14 {

                        public static String getKeyPart() {
                            return "+9uWlBnQM8Vi";
                        }
                    }
                }

                /**
                 * Pieces 7 and 8, which end the first quarter of the 32 pieces.
                 */
                public static class KeyPart15 {

                    public static String getKeyPart() {
                        return KeyPart16.getKeyPart() + KeyPart17.getKeyPart();
                    }

                    public static class KeyPart16 {

                        public static String getKeyPart() {
                            return "UyVrsfRTD2rj";
                        }
                    }

                    public static class KeyPart17 {

                        public static String getKeyPart() {
                            return "DiasKcNx6jTog";
                        }
                    }
                }
            }
        }

        /**
         * Pieces 9 to 16, completing KeyPart2's half: KeyPart19 supplies 9 to 12 and KeyPart26
         * supplies 13 to 16.
         */
        public static class KeyPart18 {

            public static String getKeyPart() {
                return KeyPart19.getKeyPart() + KeyPart26.getKeyPart();
            }

            /**
             * Pieces 9 to 12, from KeyPart20 then KeyPart23.
             */
            public static class KeyPart19 {

                public static String getKeyPart() {
                    return KeyPart20.getKeyPart() + KeyPart23.getKeyPart();
                }

                /**
                 * Pieces 9 and 10, KeyPart21 then KeyPart22.
                 */
                public static class KeyPart20 {

                    public static String getKeyPart() {
                        return KeyPart21.getKeyPart() + KeyPart22.getKeyPart();
                    }

                    public static class KeyPart21 {

                        public static String getKeyPart() {
                            return "yiFK+PygmZ+6";
                        }
                    }

                    public static class KeyPart22 {

                        public static String getKeyPart() {
                            return "IVbUs+DtvWWx";
                        }
                    }
                }

                /**
                 * Pieces 11 and 12, KeyPart24 then KeyPart25.
                 */
                public static class KeyPart23 {

                    public static String getKeyPart() {
                        return KeyPart24.getKeyPart() + KeyPart25.getKeyPart();
                    }

                    public static class KeyPart24 {

                        public static String getKeyPart() {
                            return "Ow21xc/Bm4sT";
                        }
                    }

                    public static class KeyPart25 {

                        public static String getKeyPart() {
                            return "PotjK19tvJKvH";
                        }
                    }
                }
            }

            /**
             * Pieces 13 to 16, from KeyPart27 then KeyPart30.
             */
            public static class KeyPart26 {

                public static String getKeyPart() {
                    return KeyPart27.getKeyPart() + KeyPart30.getKeyPart();
                }

                /**
                 * Pieces 13 and 14, KeyPart28 then KeyPart29.
                 */
                public static class KeyPart27 {

                    public static String getKeyPart() {
                        return KeyPart28.getKeyPart() + KeyPart29.getKeyPart();
                    }

                    public static class KeyPart28 {

                        public static String getKeyPart() {
                            return "oFdBG6q7P3Rh";
                        }
                    }

                    public static class KeyPart29 {

                        public static String getKeyPart() {
                            return "HB38sihmETMK";
                        }
                    }
                }

                /**
                 * Pieces 15 and 16; KeyPart32's literal is the last text of the first half.
                 */
                public static class KeyPart30 {

                    public static String getKeyPart() {
                        return KeyPart31.getKeyPart() + KeyPart32.getKeyPart();
                    }

                    public static class KeyPart31 {

                        public static String getKeyPart() {
                            return "rwRMXruhqkQH";
                        }
                    }

                    public static class KeyPart32 {

                        public static String getKeyPart() {
                            return "8KPBa04y9slYr";
                        }
                    }
                }
            }
        }
    }

    /**
     * Root of the second half, pieces 17 to 32: KeyPart34 supplies 17 to 24 and KeyPart49 supplies
     * 25 to 32.
     */
    public static class KeyPart33 {

        public static String getKeyPart() {
            return KeyPart34.getKeyPart() + KeyPart49.getKeyPart();
        }

        /**
         * Pieces 17 to 24, from KeyPart35 then KeyPart42.
         */
        public static class KeyPart34 {

            public static String getKeyPart() {
                return KeyPart35.getKeyPart() + KeyPart42.getKeyPart();
            }

            /**
             * Pieces 17 to 20; the call order is KeyPart39 before KeyPart36, so the
             * higher-numbered class supplies the earlier text.
             */
            public static class KeyPart35 {

                public static String getKeyPart() {
                    return KeyPart39.getKeyPart() + KeyPart36.getKeyPart();
                }

                /**
                 * Pieces 17 and 18, again out of numeric order: KeyPart41's literal comes first
                 * and KeyPart40's second, matching the order these classes are written.
                 */
                public static class KeyPart39 {

                    public static String getKeyPart() {
                        return KeyPart41.getKeyPart() + KeyPart40.getKeyPart();
                    }

                    public static class KeyPart41 {

                        public static String getKeyPart() {
                            return "1JIwXM8lh7S0";
                        }
                    }

                    public static class KeyPart40 {

                        public static String getKeyPart() {
                            return "h53qKrLPliCB";
                        }
                    }
                }

                /**
                 * Pieces 19 and 20, KeyPart37 then KeyPart38.
                 */
                public static class KeyPart36 {

                    public static String getKeyPart() {
                        return KeyPart37.getKeyPart() + KeyPart38.getKeyPart();
                    }

                    public static class KeyPart37 {

                        public static String getKeyPart() {
                            return "nhbnvdvvyMS5";
                        }
                    }

                    public static class KeyPart38 {

                        public static String getKeyPart() {
                            return "5ZaAHb43N63LH";
                        }
                    }
                }
            }

            /**
             * Pieces 21 to 24, from KeyPart43 then KeyPart46.
             */
            public static class KeyPart42 {

                public static String getKeyPart() {
                    return KeyPart43.getKeyPart() + KeyPart46.getKeyPart();
                }

                /**
                 * Pieces 21 and 22, KeyPart44 then KeyPart45.
                 */
                public static class KeyPart43 {

                    public static String getKeyPart() {
                        return KeyPart44.getKeyPart() + KeyPart45.getKeyPart();
                    }

                    public static class KeyPart44 {

                        public static String getKeyPart() {
                            return "c23lwj+hVuzi";
                        }
                    }

                    public static class KeyPart45 {

                        public static String getKeyPart() {
                            return "o+DrnCz88dJ0";
                        }
                    }
                }

                /**
                 * Pieces 23 and 24, KeyPart47 then KeyPart48.
                 */
                public static class KeyPart46 {

                    public static String getKeyPart() {
                        return KeyPart47.getKeyPart() + KeyPart48.getKeyPart();
                    }

                    public static class KeyPart47 {

                        public static String getKeyPart() {
                            return "drepo2Ml0gH9";
                        }
                    }

                    public static class KeyPart48 {

                        public static String getKeyPart() {
                            return "r/BXrvQY2JSbp";
                        }
                    }
                }
            }
        }

        /**
         * Pieces 25 to 32, from KeyPart50 then KeyPart57.
         */
        public static class KeyPart49 {

            public static String getKeyPart() {
                return KeyPart50.getKeyPart() + KeyPart57.getKeyPart();
            }

            /**
             * Pieces 25 to 28, from KeyPart51 then KeyPart54.
             */
            public static class KeyPart50 {

                public static String getKeyPart() {
                    return KeyPart51.getKeyPart() + KeyPart54.getKeyPart();
                }

                /**
                 * Pieces 25 and 26, KeyPart52 then KeyPart53.
                 */
                public static class KeyPart51 {

                    public static String getKeyPart() {
                        return KeyPart52.getKeyPart() + KeyPart53.getKeyPart();
                    }

                    public static class KeyPart52 {

                        public static String getKeyPart() {
                            return "JMbG4qjpa1xw";
                        }
                    }

                    public static class KeyPart53 {

                        public static String getKeyPart() {
                            return "3bBU2bAtAgPs";
                        }
                    }
                }

                /**
                 * Pieces 27 and 28, KeyPart55 then KeyPart56.
                 */
                public static class KeyPart54 {

                    public static String getKeyPart() {
                        return KeyPart55.getKeyPart() + KeyPart56.getKeyPart();
                    }

                    public static class KeyPart55 {

                        public static String getKeyPart() {
                            return "ulxNifth/0cc";
                        }
                    }

                    public static class KeyPart56 {

                        public static String getKeyPart() {
                            return "ekCVfIQCspSEu";
                        }
                    }
                }
            }

            /**
             * Pieces 29 to 32, from KeyPart58 then KeyPart61.
             */
            public static class KeyPart57 {

                public static String getKeyPart() {
                    return KeyPart58.getKeyPart() + KeyPart61.getKeyPart();
                }

                /**
                 * Pieces 29 and 30, KeyPart59 then KeyPart60.
                 */
                public static class KeyPart58 {

                    public static String getKeyPart() {
                        return KeyPart59.getKeyPart() + KeyPart60.getKeyPart();
                    }

                    public static class KeyPart59 {

                        public static String getKeyPart() {
                            return "AHJHG0iNpFnc";
                        }
                    }

                    public static class KeyPart60 {

                        public static String getKeyPart() {
                            return "TtiKMrZ55P47";
                        }
                    }
                }

                /**
                 * Pieces 31 and 32; KeyPart63's literal ends the string getPublicKey returns.
                 */
                public static class KeyPart61 {

                    public static String getKeyPart() {
                        return KeyPart62.getKeyPart() + KeyPart63.getKeyPart();
                    }

                    public static class KeyPart62 {

                        public static String getKeyPart() {
                            return "7wYZZrbNe6uh";
                        }
                    }

                    public static class KeyPart63 {

                        public static String getKeyPart() {
                            return "JicpawQIDAQAB";
                        }
                    }
                }
            }
        }
    }
}
