// A solid-colour PNG, made on request: the backend stand-in's placeholder images.
'use strict';
const zlib = require('zlib');

function crc32(buf) {
  let c = ~0;
  for (const b of buf) {
    c ^= b;
    for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xedb88320 & -(c & 1));
  }
  return ~c >>> 0;
}

// A solid w x h PNG of the colour (RRGGBB).
function png(w, h, color) {
  const rgb = Buffer.from(color, 'hex');
  const row = Buffer.alloc(1 + w * 3);
  for (let x = 0; x < w; x++) rgb.copy(row, 1 + x * 3);
  const chunk = (type, data) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
    const td = Buffer.concat([Buffer.from(type), data]);
    const crc = Buffer.alloc(4); crc.writeUInt32BE(crc32(td));
    return Buffer.concat([len, td, crc]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(w, 0); ihdr.writeUInt32BE(h, 4); ihdr[8] = 8; ihdr[9] = 2;
  return Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(Buffer.concat(new Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}

module.exports = png;
